/*
 * Sends a water record for the plant's id when gardenApi is set; otherwise does nothing.
 */
package com.example.androidemptyproject.ui.main

import com.example.androidemptyproject.data.local.PlantEntity

private suspend fun DiscoverFragment.recordPlantWater(plant: PlantEntity) {
    val api = gardenApi
    if (api != null) {
        api.recordWater(plant.id)
    }
}
