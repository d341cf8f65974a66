package com.example.androidemptyproject.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Un plan que escribe el propio usuario: "en tal fecha quiero ver X".
 * No calcula floraciones ni estima nada; solo guarda lo que el usuario indica.
 */
@Entity(tableName = "bloom_plans")
data class BloomPlanEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val plantId: Long = 0,                 // PlantEntity.id, 0 = no especificada
    val title: String,                     // título del plan
    val targetMillis: Long,
    val stage: String,                     // STAGE_* — etapa esperada
    val checkedStages: String = "",        // etapas ya confirmadas como alcanzadas, separadas por coma
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * Splitting " bud, ,bloom" gives ["bud","bloom"], and an empty string gives an empty list
     * because blank pieces are dropped.
     */
    fun checkedList(): List<String> =
        checkedStages.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * Stages are stored as these raw strings, so renaming a value leaves existing rows unmatched.
     */
    companion object {
        const val STAGE_BUD = "bud"            // Yema
        const val STAGE_BLOOM = "bloom"        // Floración
        const val STAGE_SOW = "sow"            // Siembra
        const val STAGE_HARVEST = "harvest"    // Cosecha
    }
}
