/*
 * Room row for a plant, which also serves as a wish-list entry through wantToGrow. Its tags are
 * kept as one comma-separated string.
 */
package com.example.androidemptyproject.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "plants")
data class PlantEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val status: String = STATUS_HEALTHY,          // healthy / sick / dormant
    val coverUri: String? = null,                  // 封面照片 uri
    val note: String? = null,
    val tags: String = "",                         // 逗号分隔，如 "窗台,浇水日"
    val pinned: Boolean = false,                   // 是否置顶
    val addedAt: Long = System.currentTimeMillis(),// 添加日期（毫秒）
    val createdAt: Long = System.currentTimeMillis(),
    val lastCareAt: Long = 0L,
    // 想养清单
    val wantToGrow: Boolean = false,
    val bloomStartMillis: Long = 0L,
    val bloomEndMillis: Long = 0L,
    val growStage: String = "",                   // 生长阶段
    val soilType: String = "",                    // 土质类型
    val waterIntervalDays: Int = 3,               // 浇水间隔
    val fertilizeIntervalDays: Int = 14           // 施肥间隔
) {
    /**
     * Splits on commas, trims each piece and drops blanks, so " a, ,b," gives [a, b] and an empty
     * string gives an empty list.
     */
    fun tagList(): List<String> = tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * These values are stored in status and matched literally by PlantDao's count queries.
     */
    companion object {
        const val STATUS_HEALTHY = "healthy"
        const val STATUS_SICK = "sick"
        const val STATUS_DORMANT = "dormant"
    }
}
