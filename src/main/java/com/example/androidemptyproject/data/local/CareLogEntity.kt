package com.example.androidemptyproject.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One care action on a plant (water / fertilize / prune / repot / status ...).
 * The columns keep the names that CareLogDao's SQL uses.
 */
@Entity(tableName = "care_logs")
data class CareLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val plantId: Long,
    @ColumnInfo(name = "logType") val type: String,
    val note: String? = null,
    val photoUri: String? = null,
    @ColumnInfo(name = "timestampMillis") val createdAt: Long = System.currentTimeMillis(),
)
