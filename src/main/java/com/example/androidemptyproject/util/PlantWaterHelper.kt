/*
 * Works out watering status from a plant's lastCareAt, addedAt and waterIntervalDays, treating any
 * interval below one day as one day.
 */
package com.example.androidemptyproject.util

import com.example.androidemptyproject.data.local.PlantEntity

object PlantWaterHelper {
    private const val MS_PER_DAY = 86_400_000L

    fun isWaterDue(plant: PlantEntity, now: Long = System.currentTimeMillis()): Boolean {
        // A plant never cared for (lastCareAt of 0 or less) counts as due right away.
        if (plant.lastCareAt <= 0L) return true
        val intervalMs = plant.waterIntervalDays.coerceAtLeast(1) * MS_PER_DAY
        return now - plant.lastCareAt >= intervalMs
    }

    fun nextWaterAt(plant: PlantEntity): Long {
        // Before the first care, the schedule counts from addedAt. For example, an interval of 3
        // gives addedAt + 259,200,000.
        val base = if (plant.lastCareAt > 0L) plant.lastCareAt else plant.addedAt
        return base + plant.waterIntervalDays.coerceAtLeast(1) * MS_PER_DAY
    }
}
