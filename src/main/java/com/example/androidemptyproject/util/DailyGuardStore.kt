/*
 * Records per-day, per-plant done flags in MMKVStore under keys built from a date key and a plant
 * id. Pairs never marked read as false, and nothing here clears a flag.
 */
package com.example.androidemptyproject.util

object DailyGuardStore {

    private fun keyFor(dateKey: Long, plantId: Long): String = "guard_done_${dateKey}_$plantId"

    fun markDone(dateKey: Long, plantId: Long) {
        MMKVStore.putBoolean(keyFor(dateKey, plantId), true)
    }

    fun isDone(dateKey: Long, plantId: Long): Boolean =
        MMKVStore.getBoolean(keyFor(dateKey, plantId), false)
}
