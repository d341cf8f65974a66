/*
 * Takes each schedule and plant pair, stores the plants on the fragment, writes the weekly
 * completion rate into a text view and puts a fresh schedule adapter on the list. Each row's
 * watering and postpone actions launch their own tasks and share one progress view.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.data.local.WaterScheduleEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleBoardCollector(
    private val fragment: HomeFragment,
    private val tvRate: TextView,
    private val rvSched: RecyclerView,
    private val progress: View,
) : FlowCollector<Pair<List<WaterScheduleEntity>, List<PlantEntity>>> {
    override suspend fun emit(value: Pair<List<WaterScheduleEntity>, List<PlantEntity>>) {
        val (schedules, plants) = value
        fragment.allPlants = plants
        // Only schedules flagged completedThisWeek count toward the done total.
        val done = schedules.count { it.completedThisWeek }
        val total = schedules.size
        // Weekly completion rate in percent; 0 when there are no schedules
        val rate = if (total == 0) 0 else (done * 100) / total
        tvRate.text = "花期周历 · 本周控水执行率 ${rate}%（${done}/${total}）"
        // A new adapter is built on every emission, so the list always reflects the latest
        // schedules.
        rvSched.adapter = HomeFragment.ScheduleAdapter(
            schedules,
            MarkWateredAction(fragment, progress),
            PostponeAction(fragment, progress),
        )
    }
}
