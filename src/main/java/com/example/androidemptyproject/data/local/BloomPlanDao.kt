/*
 * Room data access for bloom_plans. observeAll re-emits the target-sorted list whenever the table
 * changes, while all returns that list once.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BloomPlanDao {
    @Query("SELECT * FROM bloom_plans ORDER BY targetMillis ASC")
    fun observeAll(): Flow<List<BloomPlanEntity>>

    @Query("SELECT * FROM bloom_plans ORDER BY targetMillis ASC")
    suspend fun all(): List<BloomPlanEntity>

    /**
     * Returns null when no plan has this id.
     */
    @Query("SELECT * FROM bloom_plans WHERE id = :id")
    suspend fun getById(id: Long): BloomPlanEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(plan: BloomPlanEntity): Long

    /**
     * Matches the row by primary key, so a plan whose id is not stored is not written.
     */
    @Update
    suspend fun update(plan: BloomPlanEntity)

    @Query("DELETE FROM bloom_plans WHERE id = :id")
    suspend fun delete(id: Long)
}
