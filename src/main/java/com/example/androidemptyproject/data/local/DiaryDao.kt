/*
 * Room data access for diary_entries. observeAll and observeCount are Flows that re-emit whenever
 * the table changes, while the suspend reads run once. Lists come newest first by createdAt.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DiaryDao {
    @Query("SELECT * FROM diary_entries ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<DiaryEntity>>

    @Query("SELECT COUNT(*) FROM diary_entries")
    fun observeCount(): Flow<Int>

    /**
     * Returns null when no entry has this id.
     */
    @Query("SELECT * FROM diary_entries WHERE id = :id")
    suspend fun getById(id: Long): DiaryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(diary: DiaryEntity): Long

    /**
     * Matches the row by primary key, so an entry whose id is not stored is not inserted.
     */
    @Update
    suspend fun update(diary: DiaryEntity)

    @Query("DELETE FROM diary_entries WHERE id = :id")
    suspend fun delete(id: Long)

    /** Entradas de diario ligadas a una planta, más recientes primero. */
    @Query("SELECT * FROM diary_entries WHERE plantId = :plantId ORDER BY createdAt DESC")
    suspend fun forPlant(plantId: Long): List<DiaryEntity>
}
