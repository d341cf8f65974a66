package com.example.androidemptyproject.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The value 0 in plantId, heightCm and leafCount means "not set". The createdAt default is taken
 * when the object is built, not when it is inserted.
 */
@Entity(tableName = "diary_entries")
data class DiaryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val content: String,
    val imageUri: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val plantId: Long = 0,                 // PlantEntity.id; 0 = sin planta
    val phenology: String = "",            // etapa fenológica; "" = libre
    val heightCm: Int = 0,                 // altura registrada, cm (0 = no medida)
    val leafCount: Int = 0,                // hojas aproximadas (0 = no contada)
    val tags: String = ""                  // etiquetas libres separadas por coma ("poda,trasplante")
)
