/*
 * Builds the diary home page: a diary list, a watering schedule board, garden tool shortcuts and
 * this month's handbook news. The fields marked internal (localRepo, schedApi, latestDiaries,
 * allPlants) are state shared with DiaryFlowObserver and ScheduleSaveTask, which receive this
 * fragment and so can read and write them. Work started here runs in viewLifecycleOwner's scope,
 * so it ends with the view. Calculate runs as two dialogs, plant first and then preset, and hands
 * the choice to ScheduleSaveTask.
 */
package com.example.androidemptyproject.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.DiaryPhenology
import com.example.androidemptyproject.data.MockScheduleApi
import com.example.androidemptyproject.data.handbook.HandbookArticle
import com.example.androidemptyproject.data.handbook.HandbookRepository
import com.example.androidemptyproject.data.local.DiaryEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.data.local.WaterScheduleEntity
import com.example.androidemptyproject.ui.diary.DewCareActivity
import com.example.androidemptyproject.ui.diary.DiaryDetailActivity
import com.example.androidemptyproject.ui.diary.FertGuideActivity
import com.example.androidemptyproject.ui.diary.LeafClinicActivity
import com.example.androidemptyproject.ui.diary.WriteDiaryActivity
import com.example.androidemptyproject.ui.handbook.HandbookDetailActivity
import com.example.androidemptyproject.ui.home.HomeDiaryUi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** 花事页：日记、浇水周历、园艺工具与本月资讯。 */
class HomeFragment : Fragment() {
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    internal lateinit var localRepo: LocalDataRepository
    internal lateinit var schedApi: MockScheduleApi
    /**
     * bindDiaryList draws whatever this holds; it starts empty.
     */
    internal var latestDiaries: List<DiaryEntity> = emptyList()
    /**
     * Calculate offers exactly these plants and refuses with a toast while the list is empty.
     */
    internal var allPlants: List<PlantEntity> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        localRepo = LocalDataRepository(requireContext())
        schedApi = MockScheduleApi(requireContext())
        // The page shell depends on the home_diary_layout string resource.
        HomeDiaryUi.applyShell(view, getString(R.string.home_diary_layout))

        view.findViewById<RecyclerView>(R.id.rv_feed).layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.rv_handbook).layoutManager = LinearLayoutManager(requireContext())
        val rvSched = view.findViewById<RecyclerView>(R.id.rv_schedules)
        rvSched.layoutManager = LinearLayoutManager(requireContext())
        val tvRate = view.findViewById<TextView>(R.id.tv_week_exec_rate)
        // Handed to the schedule loader and to ScheduleSaveTask.
        val progress = view.findViewById<View>(R.id.progress_sched_api)

        // One listener serves both the compose button and the empty-state button.
        val write = View.OnClickListener { startActivity(WriteDiaryActivity.intent(requireContext())) }
        view.findViewById<View>(R.id.fab_compose).setOnClickListener(write)
        view.findViewById<View>(R.id.btn_empty_write).setOnClickListener(write)
        view.findViewById<View>(R.id.btn_calc_schedule).setOnClickListener { pickPlantForSchedule(progress) }
        // Each tool button opens its screen as a plain activity with no extras.
        view.findViewById<View>(R.id.tool_dew).setOnClickListener { open(DewCareActivity::class.java) }
        view.findViewById<View>(R.id.tool_fert).setOnClickListener { open(FertGuideActivity::class.java) }
        view.findViewById<View>(R.id.tool_leaf).setOnClickListener { open(LeafClinicActivity::class.java) }

        // Diary updates are observed in their own coroutine, so the schedule coroutine below
        // neither waits for it nor blocks it.
        viewLifecycleOwner.lifecycleScope.launch { DiaryFlowObserver(this@HomeFragment).observe() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Seeding runs before the board subscribes, so a first visit already shows reminders.
            schedApi.ensureSeeded()
            // collectSchedules takes the rate label, the list and the progress view it fills.
            collectSchedules(tvRate, rvSched, progress)
        }
    }

    private fun open(activity: Class<*>) {
        startActivity(Intent(requireContext(), activity))
    }

    /** Rebinds the diary list (or its empty state) from [latestDiaries]. */
    internal fun bindDiaryList() {
        // Without a view there is nothing to draw, so the call is dropped.
        val root = view ?: return
        root.findViewById<View>(R.id.empty_observe).visibility =
            if (latestDiaries.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter per call replaces the old one, so the list always shows exactly
        // latestDiaries.
        root.findViewById<RecyclerView>(R.id.rv_feed).adapter = DiaryAdapter(latestDiaries)
    }

    /** Loads what is not observed through a flow: the month news. A null view means this fragment's own. */
    internal fun reloadAll(view: View?) {
        // Without the passed view or a current one there is nothing to fill.
        val root = view ?: this.view ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val news = HandbookRepository.loadMonthNews()
            // Once the load returns, tv_empty is hidden and the news list is swapped in.
            root.findViewById<View>(R.id.tv_empty).visibility = View.GONE
            root.findViewById<RecyclerView>(R.id.rv_handbook).adapter = NewsAdapter(news)
        }
    }

    /** 测算：先选植物，再选一组花盆 / 基质 / 通风预设。 */
    private fun pickPlantForSchedule(progress: View) {
        // Snapshot of the list, so the index chosen in the dialog maps to the same plants.
        val plants = allPlants
        if (plants.isEmpty()) {
            Toast.makeText(requireContext(), R.string.diary_no_plants, Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle("选择植物")
            .setItems(plants.map { it.name }.toTypedArray()) { _, i -> pickPreset(progress, plants[i]) }
            .show()
    }

    private fun pickPreset(progress: View, plant: PlantEntity) {
        // One label per preset index, e.g. index 0 reads 红陶盆 · 多肉颗粒土 · 强通风阳台; SUBS and VENTS need
        // at least POTS.size entries.
        val labels = Array(POTS.size) { "${POTS[it]} · ${SUBS[it]} · ${VENTS[it]}" }
        AlertDialog.Builder(requireContext())
            .setTitle("「${plant.name}」的养护条件")
            .setItems(labels) { _, which ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Passes all three arrays with the chosen index, which together pick one
                    // preset.
                    ScheduleSaveTask(progress, this@HomeFragment, plant, POTS, which, SUBS, VENTS).run()
                }
            }
            .show()
    }

    /**
     * Binds watering schedules; the done and postpone actions are left to the callbacks its
     * creator supplies.
     */
    class ScheduleAdapter(
        private val items: List<WaterScheduleEntity>,
        private val onDone: (WaterScheduleEntity) -> Unit,
        private val onPostpone: (WaterScheduleEntity) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Anonymous holder: views are looked up again on every bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_water_schedule, parent, false)
            ) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val s = items[position]
            val v = holder.itemView
            v.findViewById<TextView>(R.id.tv_sched_plant).text = s.plantName
            v.findViewById<TextView>(R.id.tv_sched_meta).text = "${s.potType} · ${s.substrate} · ${s.ventilation}"
            val done = if (s.completedThisWeek) " · 本周已打卡" else ""
            // e.g. a 5-day schedule done this week reads 每 5 天 · 下次 <day> · 本周已打卡, with the day
            // formatted by DAY.
            v.findViewById<TextView>(R.id.tv_sched_interval).text =
                "每 ${s.recommendedDays} 天 · 下次 ${DAY.format(Date(s.nextWaterAt))}$done"
            // Each button passes the schedule as it was when the row was bound.
            v.findViewById<View>(R.id.btn_sched_done).setOnClickListener { onDone(s) }
            v.findViewById<View>(R.id.btn_sched_postpone).setOnClickListener { onPostpone(s) }
        }
    }

    /**
     * Inner so it can call getString for phenology labels.
     */
    private inner class DiaryAdapter(private val items: List<DiaryEntity>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_diary_card, parent, false)
            ) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val d = items[position]
            val v = holder.itemView
            v.findViewById<TextView>(R.id.tv_title).text = d.title
            // Blank phenology adds no suffix; otherwise its label follows a dot separator.
            val pheno = if (d.phenology.isBlank()) "" else " · " + getString(DiaryPhenology.labelRes(d.phenology))
            v.findViewById<TextView>(R.id.tv_meta).text = TIME.format(Date(d.createdAt)) + pheno
            v.findViewById<TextView>(R.id.tv_summary).text = d.content
            // Tapping opens the diary's detail page by id.
            v.setOnClickListener { DiaryDetailActivity.start(v.context, d.id) }
        }
    }

    /**
     * Plain nested class, since it needs nothing from the fragment.
     */
    private class NewsAdapter(private val items: List<HandbookArticle>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_handbook_feed, parent, false)
            ) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val a = items[position]
            val v = holder.itemView
            v.findViewById<TextView>(R.id.tv_title).text = a.title
            v.findViewById<TextView>(R.id.tv_summary).text = a.summary
            // Opens the article by its id.
            v.setOnClickListener { HandbookDetailActivity.start(v.context, a.id) }
        }
    }

    companion object {
        /** Presets for "calculate": index i of each array forms one choice. */
        private val POTS = arrayOf("红陶盆", "塑料盆", "青山盆")
        private val SUBS = arrayOf("多肉颗粒土", "纯泥炭土", "泥炭珍珠岩")
        private val VENTS = arrayOf("强通风阳台", "封闭室内", "良好通风")
        /**
         * Short month-day format for the next watering date.
         */
        private val DAY = SimpleDateFormat("M月d日", Locale.CHINA)
        /**
         * Full date and minute for diary card times.
         */
        private val TIME = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
    }
}
