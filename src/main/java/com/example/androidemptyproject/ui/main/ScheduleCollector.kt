package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.combine

/**
 * Schedule flow wiring for HomeFragment. Combines
 * [com.example.androidemptyproject.data.MockScheduleApi.observeSchedules] with the local
 * plant list and collects the result into the schedule panel views via [ScheduleBoardCollector].
 */
internal suspend fun HomeFragment.collectSchedules(
    tvRate: TextView,
    rvSched: RecyclerView,
    progress: View
) {
    // combine waits until both flows have emitted once, then re-emits on each new value from
    // either; collect suspends until the calling coroutine is cancelled.
    schedApi.observeSchedules()
        .combine(localRepo.observePlants(), ScheduleAndPlantsZipper()::combine)
        .collect(ScheduleBoardCollector(this, tvRate, rvSched, progress))
}
