/*
 * Lets the user add bloom plans and shows the stored plans live; each plan has a title, a target
 * day, a stage and an optional plant. Form state sits in fields (targetMillis, stage, plantId)
 * that the date dialog and the chip rows change and redraw from. savePlan turns those fields into
 * a BloomPlanEntity. The list is fed only by LocalDataRepository's observed flow, so saving,
 * ticking and deleting just write and wait for the next emission. Plants are loaded once and used
 * both for the plant chips and to name each row's plant.
 */
package com.example.androidemptyproject.ui.diary

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.local.BloomPlanEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.util.CareScheduleHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 开花计划：用户自己写下"哪天想看到哪个阶段"，列表按目标日期由近到远，可标记阶段已达成或删除。
 */
class BloomPlanActivity : AppCompatActivity() {

    private lateinit var repo: LocalDataRepository
    private lateinit var etTitle: EditText
    private lateinit var tvDate: TextView
    /**
     * Day-only format shared by the date label and every list row.
     */
    private val dateFmt = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    // A new plan aims a week ahead until a date is picked.
    private var targetMillis = CareScheduleHelper.startOfDay() + 7 * DAY_MS
    /**
     * Stage preselected for a new plan; tapping a stage chip replaces it.
     */
    private var stage = BloomPlanEntity.STAGE_BLOOM
    /**
     * 0 stands for no plant, matching the first plant chip.
     */
    private var plantId = 0L
    /**
     * Filled once in onCreate; the list rows and the plant chips read it.
     */
    private var plants: List<PlantEntity> = emptyList()
    private val adapter = PlanAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bloom_plan)
        repo = LocalDataRepository(this)
        etTitle = findViewById(R.id.et_title)
        tvDate = findViewById(R.id.tv_date)
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.bloom_plan_title)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        tvDate.setOnClickListener { pickDate() }
        findViewById<View>(R.id.btn_save_plan).setOnClickListener { savePlan() }
        val list = findViewById<RecyclerView>(R.id.plan_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Draws the form before plants load, so at first the plant row holds only the no-plant
        // chip.
        bindDate()
        rebuildStageChips()
        rebuildPlantChips()

        lifecycleScope.launch {
            // Plants are read once, before the plans, so each row can name its plant.
            plants = repo.allPlants()
            rebuildPlantChips()
            // The plans flow is collected only while the activity is STARTED and is resubscribed
            // each time it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                repo.observeBloomPlans().collect { plans ->
                    adapter.submit(plans)
                    // The hint is shown only when the emitted list is empty.
                    findViewById<View>(R.id.tv_empty).visibility = if (plans.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun bindDate() {
        tvDate.text = getString(R.string.bloom_plan_date, dateFmt.format(Date(targetMillis)))
    }

    private fun pickDate() {
        // The dialog opens on the current target; DatePickerDialog months are zero-based, like
        // Calendar.MONTH.
        val cal = Calendar.getInstance().apply { timeInMillis = targetMillis }
        DatePickerDialog(this, { _, y, m, d ->
            targetMillis = Calendar.getInstance().apply { set(y, m, d) }.timeInMillis.let { CareScheduleHelper.startOfDay(it) }
            bindDate()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun rebuildStageChips() {
        val row = findViewById<LinearLayout>(R.id.stage_row)
        row.removeAllViews()
        for (s in STAGES) {
            // Each tap stores the stage and redraws the whole row, so only the chosen chip is
            // marked.
            row.addView(ObserveChips.textChip(this, getString(stageLabel(s)), s == stage) {
                stage = s
                rebuildStageChips()
            })
        }
    }

    // "不指定" (plantId 0) first, then every plant.
    private fun rebuildPlantChips() {
        val row = findViewById<LinearLayout>(R.id.plant_chip_row)
        row.removeAllViews()
        val options = listOf(0L to "不指定") + plants.map { it.id to it.name }
        for ((id, name) in options) {
            row.addView(ObserveChips.textChip(this, name, id == plantId) {
                plantId = id
                rebuildPlantChips()
            })
        }
    }

    private fun savePlan() {
        val title = etTitle.text.toString().trim()
        // A blank or spaces-only title stops here with a toast, and nothing is written.
        if (title.isEmpty()) {
            Toast.makeText(this, R.string.bloom_plan_need_title, Toast.LENGTH_SHORT).show()
            return
        }
        val plan = BloomPlanEntity(plantId = plantId, title = title, targetMillis = targetMillis, stage = stage)
        // After the insert only the title is cleared; date, stage and plant stay for the next
        // plan, and the new row arrives through the observed flow.
        lifecycleScope.launch {
            repo.addBloomPlan(plan)
            etTitle.setText("")
            Toast.makeText(this@BloomPlanActivity, R.string.bloom_plan_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /** Ticking adds the plan's stage to checkedStages; ticking again takes it out. */
    private fun toggleChecked(plan: BloomPlanEntity) {
        val stages = plan.checkedList().toMutableList()
        // remove returns false when the stage is not ticked yet, which is the cue to add it; e.g.
        // checked sow,bloom with stage bloom is written back as sow.
        if (!stages.remove(plan.stage)) stages.add(plan.stage)
        lifecycleScope.launch { repo.updateBloomPlan(plan.copy(checkedStages = stages.joinToString(","))) }
    }

    private inner class PlanAdapter : RecyclerView.Adapter<PlanAdapter.VH>() {
        private var items: List<BloomPlanEntity> = emptyList()

        fun submit(list: List<BloomPlanEntity>) {
            items = list
            // Every emission rebinds the whole list.
            notifyDataSetChanged()
        }

        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val title: TextView = v.findViewById(R.id.tv_title)
            val date: TextView = v.findViewById(R.id.tv_date)
            val status: TextView = v.findViewById(R.id.tv_status)
            val stage: TextView = v.findViewById(R.id.tv_label)
            val check: TextView = v.findViewById(R.id.btn_check)
            val delete: ImageView = v.findViewById(R.id.btn_delete)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_bloom_plan, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val plan = items[position]
            holder.title.text = plan.title
            // A plantId that matches no loaded plant adds nothing after the date.
            val plantName = plants.find { it.id == plan.plantId }?.name
            holder.date.text = dateFmt.format(Date(plan.targetMillis)) + (plantName?.let { " · $it" } ?: "")
            // A positive count counts down, 0 is today, and a negative count shows the overdue
            // days as a positive number. daysLeft rounds, so a 90,000,000 ms gap between day
            // starts gives 1.
            val days = daysLeft(plan.targetMillis)
            holder.status.text = when {
                days > 0 -> getString(R.string.bloom_plan_days, days)
                days == 0 -> getString(R.string.bloom_plan_today)
                else -> getString(R.string.bloom_plan_overdue, -days)
            }
            holder.stage.text = getString(R.string.bloom_plan_stage, getString(stageLabel(plan.stage)))
            // A plan counts as done only when its own current stage is in checkedStages.
            val checked = plan.stage in plan.checkedList()
            holder.check.setText(if (checked) R.string.bloom_plan_checked else R.string.bloom_plan_check)
            holder.check.setBackgroundResource(if (checked) R.drawable.bg_chip_selected else R.drawable.bg_chip_outline)
            holder.check.setOnClickListener { toggleChecked(plan) }
            // The row disappears when the flow re-emits after the delete.
            holder.delete.setOnClickListener { lifecycleScope.launch { repo.deleteBloomPlan(plan.id) } }
        }
    }

    companion object {
        private const val DAY_MS = 86_400_000L
        /**
         * Order of the stage chips.
         */
        private val STAGES = listOf(
            BloomPlanEntity.STAGE_SOW,
            BloomPlanEntity.STAGE_BUD,
            BloomPlanEntity.STAGE_BLOOM,
            BloomPlanEntity.STAGE_HARVEST,
        )

        /** Whole calendar days from today to the target; negative once it has passed. */
        private fun daysLeft(target: Long, now: Long = System.currentTimeMillis()): Int =
            Math.round((CareScheduleHelper.startOfDay(target) - CareScheduleHelper.startOfDay(now)) / DAY_MS.toDouble()).toInt()

        /**
         * Any stage other than bud, sow or harvest, unknown values included, shows the bloom
         * label.
         */
        private fun stageLabel(stage: String): Int = when (stage) {
            BloomPlanEntity.STAGE_BUD -> R.string.bloom_stage_bud
            BloomPlanEntity.STAGE_SOW -> R.string.bloom_stage_sow
            BloomPlanEntity.STAGE_HARVEST -> R.string.bloom_stage_harvest
            else -> R.string.bloom_stage_bloom
        }
    }
}
