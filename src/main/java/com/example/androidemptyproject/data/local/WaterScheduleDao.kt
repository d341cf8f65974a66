/*
 * Room DAO for the water_schedules table, giving a live list ordered by the next watering time,
 * plus insert, update and a one-shot row count.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface WaterScheduleDao {
    @Query("SELECT * FROM water_schedules ORDER BY nextWaterAt ASC")
    fun observeAll(): Flow<List<WaterScheduleEntity>>

    @Insert
    suspend fun insert(item: WaterScheduleEntity): Long

    @Update
    suspend fun update(item: WaterScheduleEntity)

    @Query("SELECT COUNT(*) FROM water_schedules")
    suspend fun count(): Int
}
