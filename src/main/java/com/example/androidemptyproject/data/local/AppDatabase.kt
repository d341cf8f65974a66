/*
 * Declares the Room database over five tables and exposes one DAO per table. get builds a single
 * shared instance on first use and returns that same instance afterwards.
 */
package com.example.androidemptyproject.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [DiaryEntity::class, CareLogEntity::class, PlantEntity::class, WaterScheduleEntity::class, BloomPlanEntity::class],
    version = 5,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun diaryDao(): DiaryDao
    abstract fun careLogDao(): CareLogDao
    abstract fun plantDao(): PlantDao
    abstract fun waterScheduleDao(): WaterScheduleDao
    abstract fun bloomPlanDao(): BloomPlanDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        fun get(context: Context): AppDatabase {
            // Double-checked locking: the unlocked read is the fast path, and the second null
            // check inside the lock keeps two racing threads from each building a database.
            // @Volatile makes the stored instance visible to every thread.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "flowers_app.db"
                )
                    // Sin migraciones: un cambio de esquema recrea la DB (sin datos).
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
