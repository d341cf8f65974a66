/*
 * Describes one watering plan stored as a row of the Room table water_schedules, carrying plantId
 * and plantName alongside the pot, substrate and ventilation settings.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert; nextWaterAt and createdAt default to the
 * construction time in epoch milliseconds.
 */
@Entity(tableName = "water_schedules")
data class WaterScheduleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val plantId: Long,
    val plantName: String,
    val potType: String = "青山盆",
    val substrate: String = "泥炭珍珠岩",
    val ventilation: String = "良好通风",
    val recommendedDays: Int = 4,
    val nextWaterAt: Long = System.currentTimeMillis(),
    val completedThisWeek: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
)
