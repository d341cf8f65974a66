/*
 * Merges the repository's four plant counters, plant list and log counts into one PlantUiState
 * stream. Each emission rebinds stats and the greenhouse board, then refreshes the list adapter
 * and secondary UI.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import kotlinx.coroutines.flow.combine

private suspend fun DiscoverFragment.collectPlantState(view: View) {
    // The four counts are packed in the order total, healthy, dormant, sick, and stats[0..3] read
    // them back in that order, so changing either side swaps the numbers.
    combine(
        combine(
            localRepo.observePlantCount(),
            localRepo.observeHealthyCount(),
            localRepo.observeDormantCount(),
            localRepo.observeSickCount(),
        ) { total, healthy, dormant, sick ->
            intArrayOf(total, healthy, dormant, sick)
        },
        localRepo.observePlants(),
        localRepo.observeLogCounts(),
    ) { stats, plantsList, logCounts ->
        DiscoverFragment.PlantUiState(
            stats[0],
            stats[1],
            stats[2],
            stats[3],
            plantsList,
        )
    }.collect { state ->
        bindStats(view, state)
        bindGreenhouseBoard(view, state)
        // lastPlants is updated and the new list submitted before refreshAdapterFilter runs, so
        // the filter is applied to this emission's plants.
        lastPlants = state.plants
        adapter.submit(state.plants)
        refreshAdapterFilter()
        refreshSecondaryUi(view, state)
    }
}
