package com.example.androidemptyproject.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * The counting queries skip logType 'type1', so a plant that has no logs or only 'type1' logs is
 * missing from the grouped counts rather than listed as 0.
 */
@Dao
interface CareLogDao {
    /**
     * REPLACE deletes any row with the same id before inserting, so it overwrites the existing
     * log.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(log: CareLogEntity)

    @Query("DELETE FROM care_logs WHERE id = :id")
    suspend fun delete(id: Long)

    /**
     * Flow re-emits whenever care_logs changes, newest first.
     */
    @Query("SELECT * FROM care_logs WHERE plantId = :plantId ORDER BY timestampMillis DESC")
    fun logsForPlant(plantId: Long): Flow<List<CareLogEntity>>

    /**
     * Returns null when the plant has no logs.
     */
    @Query("SELECT * FROM care_logs WHERE plantId = :plantId ORDER BY timestampMillis DESC LIMIT 1")
    suspend fun latestForPlant(plantId: Long): CareLogEntity?

    /**
     * Logs cuyo timestamp cae en [fromMillis, toMillis).
     */
    @Query("SELECT * FROM care_logs WHERE timestampMillis >= :fromMillis AND timestampMillis < :toMillis ORDER BY timestampMillis")
    suspend fun logsBetween(fromMillis: Long, toMillis: Long): List<CareLogEntity>

    /**
     * Only care_logs rows are removed, and rows in other tables that point to this plant stay.
     */
    @Query("DELETE FROM care_logs WHERE plantId = :plantId")
    suspend fun deleteForPlant(plantId: Long)

    /**
     * Total de acciones registradas desde [monthStart] (inclusivo).
     * Cualquier `logType` cuenta EXCEPTO `type1`.
     */
    @Query("SELECT COUNT(*) FROM care_logs WHERE timestampMillis >= :monthStart AND logType != 'type1'")
    fun observeMonthCareCount(monthStart: Long): Flow<Int>

    /** Total de acciones de cuidado registradas para una planta. Cualquier
     *  `logType` cuenta EXCEPTO `type1`. */
    @Query("SELECT COUNT(*) FROM care_logs WHERE plantId = :plantId AND logType != 'type1'")
    fun observeLogCount(plantId: Long): Flow<Int>

    /** Conteo de acciones de cuidado agrupado por plantId, para todas las
     *  plantas de una vez. Mismo criterio que [observeLogCount]:
     *  cualquier `logType` distinto de `type1`. */
    @Query("SELECT plantId, COUNT(*) AS total FROM care_logs WHERE logType != 'type1' GROUP BY plantId")
    fun observeLogCounts(): Flow<List<PlantLogCount>>
}
