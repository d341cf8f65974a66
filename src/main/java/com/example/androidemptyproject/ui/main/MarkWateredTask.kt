/*
 * Shows the progress view, records today's watering for one schedule through the fragment's
 * schedule API, hides the progress view, then shows a short toast with the plant's name.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.Toast
import com.example.androidemptyproject.data.local.WaterScheduleEntity

internal class MarkWateredTask(
    private val progress: View,
    private val fragment: HomeFragment,
    private val s: WaterScheduleEntity,
) {
    internal suspend fun run() {
        progress.visibility = View.VISIBLE
        fragment.schedApi.markWateredToday(s)
        progress.visibility = View.GONE
        // requireContext throws if the fragment is no longer attached when the suspended call
        // returns.
        Toast.makeText(
            fragment.requireContext(),
            "已打卡「${s.plantName}」控水并记录",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
