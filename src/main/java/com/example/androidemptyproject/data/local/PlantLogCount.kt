package com.example.androidemptyproject.data.local

import androidx.room.ColumnInfo

/** One row of CareLogDao.observeLogCounts: a plant and how many care logs it has. */
data class PlantLogCount(
    val plantId: Long,
    @ColumnInfo(name = "total") val count: Int,
)
