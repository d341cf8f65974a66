/*
 * Pairs the schedule list and the plant list without changing either, producing the Pair shape
 * that ScheduleBoardCollector consumes.
 */
package com.example.androidemptyproject.ui.main

import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.data.local.WaterScheduleEntity

internal class ScheduleAndPlantsZipper {
    internal suspend fun combine(
        schedules: List<WaterScheduleEntity>,
        plants: List<PlantEntity>,
    ): Pair<List<WaterScheduleEntity>, List<PlantEntity>> = schedules to plants
}
