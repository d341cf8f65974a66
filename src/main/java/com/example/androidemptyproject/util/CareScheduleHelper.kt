/*
 * Answers watering-schedule questions over lists of plants by delegating due and next-date logic
 * to PlantWaterHelper. Each method takes a now argument that defaults to the clock. It also gives
 * local-midnight day bounds.
 */
package com.example.androidemptyproject.util

import com.example.androidemptyproject.data.local.PlantEntity
import java.util.Calendar
import java.util.concurrent.TimeUnit

object CareScheduleHelper {
    private const val MS_PER_DAY = 86_400_000L

    fun overduePlants(plants: List<PlantEntity>, now: Long = System.currentTimeMillis()): List<PlantEntity> =
        plants.filter { PlantWaterHelper.isWaterDue(it, now) }

    fun dueWithinDays(
        plants: List<PlantEntity>,
        days: Int,
        now: Long = System.currentTimeMillis()
    ): List<PlantEntity> {
        // The window is at least one day, so days = 0 gives now..now+86,400,000, with both ends
        // inclusive.
        val end = now + days.coerceAtLeast(1) * MS_PER_DAY
        return plants.filter { plant ->
            val next = PlantWaterHelper.nextWaterAt(plant)
            (next in now..end) || PlantWaterHelper.isWaterDue(plant, now)
        }
    }

    fun daysUntilWater(plant: PlantEntity, now: Long = System.currentTimeMillis()): Int {
        val next = PlantWaterHelper.nextWaterAt(plant)
        val delta = next - now
        if (delta <= 0) return 0
        // toDays truncates, so a delta of 36 hours gives 1 and a delta of 20 hours gives 0.
        return TimeUnit.MILLISECONDS.toDays(delta).toInt().coerceAtLeast(0)
    }

    fun isTodayLogged(plantId: Long, logsTodayPlantIds: Set<Long>): Boolean =
        logsTodayPlantIds.contains(plantId)

    /**
     * Calendar.getInstance uses the default time zone, so the result is local midnight.
     */
    fun startOfDay(millis: Long = System.currentTimeMillis()): Long {
        val cal = Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }

    /**
     * Adds a fixed 86,400,000 ms to the given start.
     */
    fun endOfDay(start: Long): Long = start + MS_PER_DAY
}
