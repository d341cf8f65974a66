/*
 * Runs a three-step lookup: the user picks a plant part, then a symptom listed for that part, and
 * then sees that symptom's advice and hints. The selections live in fields, and each bind method
 * clears its chip row and rebuilds it from those fields, so a tap changes a field and rebinds.
 * Plants load from LocalDataRepository in the lifecycle coroutine before the part and plant rows
 * are first built. Two actions use the chosen symptom and plant: opening WriteDiaryActivity with
 * the symptom's text, or saving the plant with status "sick".
 */
package com.example.androidemptyproject.ui.diary

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.LeafClinicRules
import com.example.androidemptyproject.data.LeafClinicSymptom
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import kotlinx.coroutines.launch

/**
 * 先选部位 → 再选症状 → 查看建议；可跳转笔记、标记生病。
 */
class LeafClinicActivity : AppCompatActivity() {

    private lateinit var repo: LocalDataRepository
    private lateinit var partRow: LinearLayout
    private lateinit var symptomRow: LinearLayout
    private lateinit var plantRow: LinearLayout

    /**
     * An empty string means no part is chosen, and bindSymptoms then hides the symptom label and
     * leaves its row empty.
     */
    private var selectedPart: String = ""
    private var selectedSymptom: LeafClinicSymptom? = null
    private var plants: List<PlantEntity> = emptyList()
    /**
     * 0L means no plant is chosen yet; bindPlants replaces it with the first loaded plant's id.
     */
    private var selectedPlantId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leaf_clinic)
        repo = LocalDataRepository(this)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.leaf_clinic_title)

        partRow = findViewById(R.id.part_row)
        symptomRow = findViewById(R.id.symptom_row)
        plantRow = findViewById(R.id.plant_chip_row)

        findViewById<TextView>(R.id.btn_save_observe).setOnClickListener {
            // This button is hidden by bindAdvice until a symptom is chosen, and the guard also
            // returns silently if none is.
            val symptom = selectedSymptom ?: return@setOnClickListener
            startActivity(
                WriteDiaryActivity.intent(
                    context = this,
                    plantId = selectedPlantId,
                    title = symptom.label,
                    content = symptom.advice,
                    // 选中症状的物候阶段一并带入笔记。
                    phenology = symptom.phenology,
                )
            )
        }

        findViewById<TextView>(R.id.btn_mark_sick).setOnClickListener { markSick() }

        // The part chips are built only after the plant query returns, so the screen shows no
        // parts until then.
        lifecycleScope.launch {
            plants = repo.allPlants()
            bindParts()
            bindPlants()
        }
    }

    private fun bindParts() {
        partRow.removeAllViews()
        LeafClinicRules.parts.forEach { part ->
            partRow.addView(
                ObserveChips.textChip(this, part.label, selectedPart == part.code) {
                    selectedPart = part.code
                    // A new part clears the symptom, so the advice block stays hidden until a
                    // symptom of that part is tapped.
                    selectedSymptom = null
                    bindParts()
                    bindSymptoms()
                    bindAdvice()
                },
            )
        }
    }

    private fun bindSymptoms() {
        val label = findViewById<TextView>(R.id.tv_symptom_label)
        symptomRow.removeAllViews()
        if (selectedPart.isEmpty()) {
            label.visibility = View.GONE
            return
        }
        label.visibility = View.VISIBLE
        LeafClinicRules.forPart(selectedPart).forEach { symptom ->
            val selected = selectedSymptom?.code == symptom.code
            symptomRow.addView(
                ObserveChips.textChip(this, symptom.label, selected) {
                    selectedSymptom = symptom
                    bindSymptoms()
                    bindAdvice()
                },
            )
        }
    }

    private fun bindPlants() {
        plantRow.removeAllViews()
        plants.forEach { plant ->
            plantRow.addView(
                ObserveChips.textChip(this, plant.name, selectedPlantId == plant.id) {
                    selectedPlantId = plant.id
                    bindPlants()
                },
            )
        }
        // With plants of ids 5 and 7 and nothing chosen, 5 is chosen and the row is rebuilt once;
        // the second pass sees a nonzero id and stops.
        if (plants.isNotEmpty() && selectedPlantId == 0L) {
            selectedPlantId = plants.first().id
            bindPlants()
        }
    }

    private fun bindAdvice() {
        val symptom = selectedSymptom
        val adviceVisibility = if (symptom == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.advice_block).visibility = adviceVisibility
        findViewById<View>(R.id.btn_save_observe).visibility = adviceVisibility
        findViewById<View>(R.id.btn_mark_sick).visibility = adviceVisibility
        // The plant picker appears only when there is both a symptom and at least one plant to
        // attach it to.
        findViewById<View>(R.id.tv_plant_label).visibility =
            if (symptom == null || plants.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.plant_scroll).visibility =
            if (symptom == null || plants.isEmpty()) View.GONE else View.VISIBLE
        // With no symptom, the old advice text stays in the hidden views.
        if (symptom == null) return

        findViewById<TextView>(R.id.tv_advice).text = symptom.advice
        findViewById<TextView>(R.id.tv_hint_water).text = symptom.waterHint
        findViewById<TextView>(R.id.tv_hint_light).text = symptom.lightHint
        findViewById<TextView>(R.id.tv_hint_air).text = symptom.airHint
    }

    private fun markSick() {
        if (plants.isEmpty()) {
            Toast.makeText(this, R.string.leaf_clinic_need_plant, Toast.LENGTH_SHORT).show()
            return
        }
        // If the chosen id matches no loaded plant, this returns without a message.
        val plant = plants.firstOrNull { it.id == selectedPlantId } ?: return
        lifecycleScope.launch {
            // copy keeps every other field, so only the status changes; the toast shows after
            // updatePlant returns.
            val updated = plant.copy(status = "sick")
            repo.updatePlant(updated)
            Toast.makeText(this@LeafClinicActivity, R.string.leaf_clinic_marked, Toast.LENGTH_SHORT).show()
        }
    }
}
