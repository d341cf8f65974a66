/*
 * Saves a watering schedule for one plant, using the option picked at index which from three
 * parallel arrays. It shows progress during the save, then toasts the recommended interval in days
 * that the schedule API returns.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.Toast
import com.example.androidemptyproject.data.local.PlantEntity

internal class ScheduleSaveTask(
    private val progress: View,
    private val fragment: HomeFragment,
    private val plant: PlantEntity,
    private val pots: Array<String>,
    private val which: Int,
    private val subs: Array<String>,
    private val vents: Array<String>,
) {
    internal suspend fun run() {
        progress.visibility = View.VISIBLE
        // The same which indexes pots, subs and vents, so it must be in range for all three
        // arrays, or an ArrayIndexOutOfBoundsException is thrown.
        val days = fragment.schedApi.saveSchedule(
            plant,
            pots[which],
            subs[which],
            vents[which],
        )
        progress.visibility = View.GONE
        Toast.makeText(
            fragment.requireContext(),
            "测算完成：推荐每 $days 天控水一次，已写入排班",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
