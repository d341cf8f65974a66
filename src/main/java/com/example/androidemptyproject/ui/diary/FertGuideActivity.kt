/*
 * Shows fertilizing advice for a chosen growth stage and plant type, and lets the user log a
 * fertilize entry for one of their plants. On start it loads all plants from the local repository
 * in a coroutine, then builds three chip rows and the advice panel. The fields stage, type and
 * selectedPlantId hold the current choices. Tapping a chip updates its field and rebuilds that
 * row, and stage or type taps also refresh the advice. The log button saves the current advice
 * formula as the note for the selected plant.
 */
package com.example.androidemptyproject.ui.diary

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.FertGuideRules
import com.example.androidemptyproject.data.local.CareLogEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity

import kotlinx.coroutines.launch

class FertGuideActivity : AppCompatActivity() {
    private lateinit var repo: LocalDataRepository
    /**
     * Zero means no plant is chosen. bindPlants replaces it with the first plant's id once plants
     * load, and logFertilize refuses to write while it is still zero.
     */
    private var selectedPlantId = 0L
    /**
     * Stage and type start at the keys of the first chips in bindStages and bindTypes, and the two
     * are always passed together to FertGuideRules.advice.
     */
    private var stage = "grow"
    private var type = "fragrance"
    private var plants: List<PlantEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fert_guide)
        repo = LocalDataRepository(this)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.fert_guide_title)
        findViewById<TextView>(R.id.btn_log_fert).setOnClickListener { logFertilize() }
        // Plants are loaded before any row is bound, so bindPlants sees the list. Until this
        // finishes, selectedPlantId is still zero, so a tap on the log button only shows the
        // pick-plant toast.
        lifecycleScope.launch {
            plants = repo.allPlants()
            bindStages()
            bindTypes()
            bindPlants()
            bindAdvice()
        }
    }

    private fun bindStages() {
        val row = findViewById<LinearLayout>(R.id.stage_row)
        // Each tap clears and rebuilds the whole row, so only the chip matching the new stage is
        // drawn as selected. The advice is then refreshed for that stage.
        row.removeAllViews()
        listOf(
            "grow" to R.string.fert_stage_grow,
            "bud" to R.string.fert_stage_bud,
            "bloom" to R.string.fert_stage_bloom,
            "rest" to R.string.fert_stage_rest
        ).forEach { (value, label) ->
            row.addView(ObserveChips.textChip(this, getString(label), stage == value) {
                stage = value
                bindStages()
                bindAdvice()
            })
        }
    }

    private fun bindTypes() {
        val row = findViewById<LinearLayout>(R.id.type_row)
        row.removeAllViews()
        listOf(
            "fragrance" to R.string.fert_type_fragrance,
            "foliage" to R.string.fert_type_foliage,
            "succulent" to R.string.fert_type_succulent
        ).forEach { (value, label) ->
            row.addView(ObserveChips.textChip(this, getString(label), type == value) {
                type = value
                bindTypes()
                bindAdvice()
            })
        }
    }

    private fun bindPlants() {
        val row = findViewById<LinearLayout>(R.id.plant_chip_row)
        row.removeAllViews()
        // With no plants, the row stays empty and selectedPlantId stays zero, so logging shows the
        // pick-plant toast.
        if (plants.isEmpty()) return
        // Default to the first plant when nothing has been picked yet, before the chips are
        // built, so its chip is drawn as selected
        if (selectedPlantId == 0L) selectedPlantId = plants.first().id
        plants.forEach { plant ->
            row.addView(ObserveChips.textChip(this, plant.name, selectedPlantId == plant.id) {
                selectedPlantId = plant.id
                // Advice depends only on stage and type, so picking a plant rebuilds just this
                // row.
                bindPlants()
            })
        }
    }

    private fun bindAdvice() {
        val advice = FertGuideRules.advice(stage, type)
        findViewById<TextView>(R.id.tv_fert_title).text = advice.title
        findViewById<TextView>(R.id.tv_fert_formula).text =
            getString(R.string.fert_field_formula, advice.formula)
        findViewById<TextView>(R.id.tv_fert_interval).text =
            getString(R.string.fert_field_interval, advice.interval)
        findViewById<TextView>(R.id.tv_fert_caution).text =
            getString(R.string.fert_field_caution, advice.caution)
    }

    private fun logFertilize() {
        if (selectedPlantId == 0L) {
            Toast.makeText(this, R.string.fert_guide_pick_plant, Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            // Advice is recomputed from the current stage and type, so the saved note matches the
            // formula on screen when the button is tapped.
            val advice = FertGuideRules.advice(stage, type)
            repo.addCareLog(
                CareLogEntity(plantId = selectedPlantId, type = "fertilize", note = advice.formula)
            )
            Toast.makeText(
                this@FertGuideActivity,
                R.string.fert_guide_logged,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
