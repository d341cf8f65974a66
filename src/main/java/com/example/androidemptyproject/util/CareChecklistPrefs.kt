/*
 * Keeps a set of checked plant ids for the current day in MMKVStore as a comma-separated string,
 * stored next to the date it belongs to. Each public read and write runs ensureToday first, so the
 * first access on a new calendar day clears the previous day's ids.
 */
package com.example.androidemptyproject.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CareChecklistPrefs {
    private const val KEY_IDS = "care_checklist_plant_ids"
    private const val KEY_DATE = "care_checklist_day"

    /**
     * The yyyy-MM-dd string uses the default time zone of SimpleDateFormat, and it is compared
     * only as text.
     */
    private fun todayKey(): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    // Resets the checked ids when the stored day is not today
    private fun ensureToday() {
        if (MMKVStore.getString(KEY_DATE) != todayKey()) {
            MMKVStore.putString(KEY_DATE, todayKey())
            MMKVStore.putString(KEY_IDS, "")
        }
    }

    fun checkedIds(): Set<Long> {
        ensureToday()
        // An empty string splits to [""], which toLongOrNull drops, giving an empty set. Duplicate
        // ids collapse in toSet.
        return MMKVStore.getString(KEY_IDS, "")
            .split(",")
            .mapNotNull { it.trim().toLongOrNull() }
            .toSet()
    }

    fun isChecked(plantId: Long): Boolean = checkedIds().contains(plantId)

    fun setChecked(plantId: Long, checked: Boolean) {
        ensureToday()
        val ids = checkedIds().toMutableSet()
        if (checked) ids.add(plantId) else ids.remove(plantId)
        // An empty set joins to "", which reads back as no ids.
        MMKVStore.putString(KEY_IDS, ids.joinToString(","))
    }

    fun checkedCount(): Int = checkedIds().size
}
