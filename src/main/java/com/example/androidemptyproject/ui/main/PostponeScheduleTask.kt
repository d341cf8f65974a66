/*
 * Shows the progress view, pushes one schedule back a day through the fragment's schedule API,
 * hides the progress view, then shows a short toast naming the plant.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.Toast
import com.example.androidemptyproject.data.local.WaterScheduleEntity

internal class PostponeScheduleTask(
    private val progress: View,
    private val fragment: HomeFragment,
    private val s: WaterScheduleEntity,
) {
    internal suspend fun run() {
        progress.visibility = View.VISIBLE
        fragment.schedApi.postponeOneDay(s)
        // Reached only after postponeOneDay returns, so the progress view covers the whole call.
        progress.visibility = View.GONE
        Toast.makeText(
            fragment.requireContext(),
            "「${s.plantName}」已延后 1 天",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
