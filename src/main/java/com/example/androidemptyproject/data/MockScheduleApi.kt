/*
 * Keeps watering reminders in the local database, derives a recommended watering interval from
 * pot, substrate and ventilation choices, and updates reminders when the user waters or postpones.
 * All reads and writes go through three DAOs taken from one AppDatabase object, and
 * observeSchedules exposes the reminder table as a Flow that callers collect. ensureSeeded fills
 * an empty install first. The other suspend methods pause briefly before writing, and each writes
 * only through the DAOs.
 */
package com.example.androidemptyproject.data

import android.content.Context
import com.example.androidemptyproject.data.local.AppDatabase
import com.example.androidemptyproject.data.local.CareLogDao
import com.example.androidemptyproject.data.local.CareLogEntity
import com.example.androidemptyproject.data.local.PlantDao
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.data.local.WaterScheduleDao
import com.example.androidemptyproject.data.local.WaterScheduleEntity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * 模拟服务端：管理本地浇水提醒并计算推荐浇水天数，打卡时写入 [CareLogEntity]。
 */
class MockScheduleApi(context: Context) {

    /**
     * The schedule, plant and care-log DAOs below all come from this single database object.
     */
    private val db = AppDatabase.get(context)
    private val scheduleDao = db.waterScheduleDao()
    private val plantDao = db.plantDao()
    private val careLogDao = db.careLogDao()

    fun observeSchedules(): Flow<List<WaterScheduleEntity>> = scheduleDao.observeAll()

    /**
     * 若本地尚无植物则写入示例植物；若尚无提醒则生成两条 mock 浇水提醒（全本地）。
     */
    suspend fun ensureSeeded() {
        val now = System.currentTimeMillis()
        // first() takes only the current snapshot of the plant stream. Which plant counts as first
        // depends on the DAO's query ordering.
        var plantForDemo = plantDao.observePlants().first().firstOrNull()
        if (plantForDemo == null) {
            // The returned row id is kept so that only this first sample plant gets linked to a
            // seeded reminder.
            val id = plantDao.insert(
                PlantEntity(
                    name = "长寿花·大红花苞",
                    status = "healthy",
                    note = "控水促花期，盆土八分干再浇",
                    tags = "控水,花期",
                    pinned = true,
                    createdAt = now - TimeUnit.DAYS.toMillis(14),
                    lastCareAt = now - TimeUnit.DAYS.toMillis(4),
                    waterIntervalDays = 5
                )
            )
            plantDao.insert(
                PlantEntity(
                    name = "绿萝·青叶吊盆",
                    status = "healthy",
                    note = "保持微润即可，避免积水烂根",
                    tags = "观叶,耐阴",
                    createdAt = now - TimeUnit.DAYS.toMillis(8),
                    lastCareAt = now - TimeUnit.DAYS.toMillis(2),
                    waterIntervalDays = 4
                )
            )
            // The plant is re-read so the seeded reminder uses the stored id and name. If the
            // lookup returns null, no reminders are seeded.
            plantForDemo = plantDao.getById(id)
        }
        // Reminders are seeded only into an empty table. Existing reminders block seeding even
        // when the plants were just created.
        if (scheduleDao.count() != 0 || plantForDemo == null) return
        scheduleDao.insert(
            WaterScheduleEntity(
                plantId = plantForDemo.id,
                plantName = plantForDemo.name,
                potType = "红陶盆",
                substrate = "泥炭颗粒 1:1",
                ventilation = "良好通风",
                recommendedDays = 4,
                nextWaterAt = now,
                completedThisWeek = false
            )
        )
        // This reminder is due one day later. Its recommendedDays is fixed here and is not
        // computed by calculateRecommendedDays.
        scheduleDao.insert(
            WaterScheduleEntity(
                plantId = 0,
                plantName = "绿萝·青叶吊盆",
                potType = "塑料盆",
                substrate = "纯泥炭土",
                ventilation = "室内微风",
                recommendedDays = 5,
                nextWaterAt = now + TimeUnit.DAYS.toMillis(1),
                completedThisWeek = false
            )
        )
    }

    /**
     * 根据档案生成推荐浇水天数并保存 mock 提醒（本地），同步植物的推荐浇水间隔。
     */
    suspend fun saveSchedule(
        plant: PlantEntity,
        potType: String,
        substrate: String,
        ventilation: String
    ): Int {
        // Nothing is written before this pause. If the coroutine is cancelled here, neither the
        // reminder nor the plant changes.
        delay(250)
        val days = calculateRecommendedDays(potType, substrate, ventilation)
        // The due time counts from the save moment. For example, 4 days puts the next reminder 96
        // hours from now.
        val next = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days.toLong())
        scheduleDao.insert(
            WaterScheduleEntity(
                plantId = plant.id,
                plantName = plant.name,
                potType = potType,
                substrate = substrate,
                ventilation = ventilation,
                recommendedDays = days,
                nextWaterAt = next,
                completedThisWeek = false
            )
        )
        // Every field of the passed plant is written back, not only the interval. Callers should
        // therefore pass the current row.
        plantDao.update(plant.copy(waterIntervalDays = days))
        return days
    }

    suspend fun markWateredToday(schedule: WaterScheduleEntity) {
        delay(200)
        val now = System.currentTimeMillis()
        // The next due time restarts from now, not from the old nextWaterAt. Nothing in this class
        // sets completedThisWeek back to false.
        scheduleDao.update(
            schedule.copy(
                nextWaterAt = now + TimeUnit.DAYS.toMillis(schedule.recommendedDays.toLong()),
                completedThisWeek = true
            )
        )
        // Only schedules with a positive plantId write a care log and refresh the plant's
        // lastCareAt. The seeded plantId 0 schedule updates only itself.
        if (schedule.plantId > 0) {
            careLogDao.insert(
                CareLogEntity(
                    plantId = schedule.plantId,
                    type = "water",
                    note = "周历控水打卡：${schedule.potType}/${schedule.substrate}（间隔 ${schedule.recommendedDays} 天）",
                    createdAt = now
                )
            )
            // The plant is re-read before the update so that only lastCareAt changes. If the plant
            // no longer exists, it is skipped silently.
            plantDao.getById(schedule.plantId)?.let { pl ->
                plantDao.update(pl.copy(lastCareAt = now))
            }
        }
    }

    suspend fun postponeOneDay(schedule: WaterScheduleEntity) {
        delay(180)
        // The shift is added to the existing due time, not to now. A reminder that is three days
        // overdue is still two days overdue afterwards.
        scheduleDao.update(
            schedule.copy(nextWaterAt = schedule.nextWaterAt + TimeUnit.DAYS.toMillis(1))
        )
    }

    companion object {
        /**
         * Matching uses exact strings, and any unknown value adds nothing. Example: 红陶盆 3, 多肉颗粒土
         * −1 and 强通风阳台 −1 give 1, which is clamped up to 2. The largest sum these branches can
         * produce is 8 (塑料盆 + 纯泥炭土 + 封闭室内).
         */
        fun calculateRecommendedDays(potType: String, substrate: String, ventilation: String): Int {
            var days = when (potType) {
                "红陶盆" -> 3
                "塑料盆" -> 5
                else -> 4
            }
            days += when (substrate) {
                "多肉颗粒土" -> -1
                "纯泥炭土" -> 1
                else -> 0
            }
            days += when (ventilation) {
                "强通风阳台" -> -1
                "封闭室内" -> 2
                else -> 0
            }
            return days.coerceIn(2, 14)
        }
    }
}
