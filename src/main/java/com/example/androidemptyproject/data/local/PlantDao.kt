/*
 * Room DAO for the plants table. One-shot reads and writes are suspend functions, and the live
 * list and count queries are Flows that emit again when the table changes.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PlantDao {

    /**
     * Pinned plants come first, since true sorts above false, then the newest addedAt within each
     * group.
     */
    @Query("SELECT * FROM plants ORDER BY pinned DESC, addedAt DESC")
    fun observePlants(): Flow<List<PlantEntity>>

    @Query("SELECT * FROM plants")
    suspend fun allPlants(): List<PlantEntity>

    @Query("SELECT * FROM plants WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): PlantEntity?

    @Insert
    suspend fun insert(plant: PlantEntity): Long

    @Update
    suspend fun update(plant: PlantEntity)

    @Query("DELETE FROM plants WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("SELECT COUNT(*) FROM plants")
    fun observePlantCount(): Flow<Int>

    /**
     * These status literals must match PlantEntity's STATUS_ constants. A plant with any other
     * status counts only toward the total.
     */
    @Query("SELECT COUNT(*) FROM plants WHERE status = 'healthy'")
    fun observeHealthyCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM plants WHERE status = 'dormant'")
    fun observeDormantCount(): Flow<Int>

    @Query("SELECT COUNT(*) FROM plants WHERE status = 'sick'")
    fun observeSickCount(): Flow<Int>
}
