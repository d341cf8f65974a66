/*
 * Stores a per-plant skip deadline in MMKVStore. A plant counts as skipped while that deadline is
 * later than now, and the default of 0 means it is not skipped.
 */
package com.example.androidemptyproject.util

object DewSkipStore {
    private const val MS_DAY = 86_400_000L

    private fun key(plantId: Long) = "dew_skip_$plantId"

    fun skipUntil(plantId: Long): Long = MMKVStore.getLong(key(plantId), 0L)

    fun isSkipped(plantId: Long, now: Long = System.currentTimeMillis()): Boolean =
        skipUntil(plantId) > now

    /**
     * This overwrites any existing deadline with now plus 24 hours rather than extending it.
     */
    fun skipOneDay(plantId: Long, now: Long = System.currentTimeMillis()) {
        MMKVStore.putLong(key(plantId), now + MS_DAY)
    }

    fun clear(plantId: Long) {
        MMKVStore.remove(key(plantId))
    }
}
