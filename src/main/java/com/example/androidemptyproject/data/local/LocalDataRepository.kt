/*
 * Gathers the app's Room database access into one object, so callers reach plants, care logs,
 * diaries and bloom plans without touching the DAOs. Flow methods pass DAO streams through, and
 * one of them maps rows into a map. Suspend methods do one-shot reads and writes. Two writes span
 * more than one DAO: deleting a plant removes its care logs first, and adding a care log copies
 * its time onto the plant.
 */
package com.example.androidemptyproject.data.local

import android.content.Context
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 本地数据仓库。
 */
class LocalDataRepository(context: Context) {

    /**
     * Every DAO below comes from this one database value, so all queries here run against the same
     * database.
     */
    private val db = AppDatabase.get(context)
    private val plantDao = db.plantDao()
    private val careLogDao = db.careLogDao()
    private val diaryDao = db.diaryDao()
    private val bloomPlanDao = db.bloomPlanDao()

    // ================= 植物 =================

    fun observePlants(): Flow<List<PlantEntity>> = plantDao.observePlants()

    fun observePlantCount(): Flow<Int> = plantDao.observePlantCount()

    fun observeHealthyCount(): Flow<Int> = plantDao.observeHealthyCount()

    fun observeDormantCount(): Flow<Int> = plantDao.observeDormantCount()

    fun observeSickCount(): Flow<Int> = plantDao.observeSickCount()

    /**
     * Counts care logs from the start of the current month in the default time zone. The calendar
     * is moved to day 1 at 00:00:00.000, so any moment on the 17th becomes the 1st at midnight,
     * and that millisecond value goes to the DAO. The start is fixed when this is called, so a
     * Flow kept across a month boundary still uses the old month.
     */
    fun observeMonthCareCount(): Flow<Int> {
        val cal = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return careLogDao.observeMonthCareCount(cal.timeInMillis)
    }

    suspend fun addPlant(plant: PlantEntity): Long = plantDao.insert(plant)

    suspend fun updatePlant(plant: PlantEntity) = plantDao.update(plant)

    suspend fun getPlant(id: Long): PlantEntity? = plantDao.getById(id)

    /**
     * Care logs go before the plant row. Diaries and bloom plans for the plant are not touched
     * here.
     */
    suspend fun deletePlant(id: Long) {
        careLogDao.deleteForPlant(id)
        plantDao.delete(id)
    }

    // ================= 记录 =================

    fun careLogs(plantId: Long): Flow<List<CareLogEntity>> = careLogDao.logsForPlant(plantId)

    fun observeLogCount(plantId: Long): Flow<Int> = careLogDao.observeLogCount(plantId)

    // 植物 id -> 记录数
    fun observeLogCounts(): Flow<Map<Long, Int>> =
        careLogDao.observeLogCounts().map { list -> list.associate { it.plantId to it.count } }

    /**
     * Inserts the log, then sets the plant's lastCareAt to this log's createdAt as is, with no
     * comparison to the current value. If no plant matches log.plantId, the log stays saved and
     * the update is skipped. The two writes are separate calls, not one transaction.
     */
    suspend fun addCareLog(log: CareLogEntity) {
        careLogDao.insert(log)
        // 同步植物的 lastCareAt
        val plant = plantDao.getById(log.plantId) ?: return
        plantDao.update(plant.copy(lastCareAt = log.createdAt))
    }

    suspend fun deleteCareLog(id: Long) = careLogDao.delete(id)

    suspend fun latestCare(plantId: Long): CareLogEntity? = careLogDao.latestForPlant(plantId)

    // ================= 日记 =================

    fun observeDiaries(): Flow<List<DiaryEntity>> = diaryDao.observeAll()

    fun observeDiaryCount(): Flow<Int> = diaryDao.observeCount()

    suspend fun addDiary(diary: DiaryEntity): Long = diaryDao.insert(diary)

    suspend fun updateDiary(diary: DiaryEntity) = diaryDao.update(diary)

    suspend fun getDiary(id: Long): DiaryEntity? = diaryDao.getById(id)

    suspend fun deleteDiary(id: Long) = diaryDao.delete(id)

    suspend fun diariesForPlant(plantId: Long): List<DiaryEntity> = diaryDao.forPlant(plantId)

    // ================= 开花计划 =================

    fun observeBloomPlans(): Flow<List<BloomPlanEntity>> = bloomPlanDao.observeAll()

    suspend fun allBloomPlans(): List<BloomPlanEntity> = bloomPlanDao.all()

    suspend fun addBloomPlan(plan: BloomPlanEntity): Long = bloomPlanDao.insert(plan)

    suspend fun updateBloomPlan(plan: BloomPlanEntity) = bloomPlanDao.update(plan)

    suspend fun deleteBloomPlan(id: Long) = bloomPlanDao.delete(id)

    // ================= 统计 =================

    suspend fun allPlants(): List<PlantEntity> = plantDao.allPlants()

    suspend fun careLogsBetween(fromMillis: Long, toMillis: Long): List<CareLogEntity> =
        careLogDao.logsBetween(fromMillis, toMillis)
}
