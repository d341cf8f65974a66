/*
 * Wraps a LocalDataRepository and the care-schedule helpers for reading plants, finding overdue or
 * soon-due plants, logging waterings and keeping a per-day done mark. fetchOverdue and
 * fetchDueNextDays each reload the full plant list before filtering. Day-scoped calls all key on
 * CareScheduleHelper.startOfDay(), so they agree on which day is current.
 */
package com.example.androidemptyproject.data

import android.content.Context

import com.example.androidemptyproject.data.local.CareLogEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.util.CareScheduleHelper
import com.example.androidemptyproject.util.DailyGuardStore
import com.example.androidemptyproject.util.PlantWaterHelper

import kotlinx.coroutines.flow.first

/**
 * 基于本地 [LocalDataRepository] 的花园查询入口。
 */
class GardenLocalApi(context: Context) {

    /**
     * Each GardenLocalApi builds its own repository from the given context.
     */
    private val repo = LocalDataRepository(context)

    suspend fun fetchPlants(): List<PlantEntity> = repo.allPlants()

    suspend fun fetchOverdue(): List<PlantEntity> =
        CareScheduleHelper.overduePlants(fetchPlants())

    suspend fun fetchDueNextDays(days: Int): List<PlantEntity> =
        CareScheduleHelper.dueWithinDays(fetchPlants(), days)

    /**
     * Logs use the literal type "water", the same value todayWateredPlantIds filters on; changing
     * only one would hide waterings.
     */
    suspend fun recordWater(plantId: Long) {
        repo.addCareLog(CareLogEntity(plantId = plantId, type = "water"))
    }

    /**
     * The guard mark lives in DailyGuardStore, apart from the care logs, and isGuardDone reads it
     * with the same day key.
     */
    fun markGuardDone(plantId: Long) {
        DailyGuardStore.markDone(CareScheduleHelper.startOfDay(), plantId)
    }

    fun isGuardDone(plantId: Long): Boolean =
        DailyGuardStore.isDone(CareScheduleHelper.startOfDay(), plantId)

    /** 今日有浇水记录的植物 id 集合 */
    suspend fun todayWateredPlantIds(): Set<Long> {
        // Only logs between today's start and its end count; several waterings of one plant
        // collapse into one id through toSet.
        val today = CareScheduleHelper.startOfDay()
        val end = CareScheduleHelper.endOfDay(today)
        return repo.careLogsBetween(today, end)
            .filter { it.type == "water" }
            .map { it.plantId }
            .toSet()
    }

    /** 单次读取植物列表（取 Flow 的首个值） */
    suspend fun loadPlantList(): List<PlantEntity> = repo.observePlants().first()

    fun daysUntilWater(plant: PlantEntity): Int = CareScheduleHelper.daysUntilWater(plant)

    fun isWaterDue(plant: PlantEntity): Boolean = PlantWaterHelper.isWaterDue(plant)
}
