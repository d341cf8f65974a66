/*
 * Returns a plant's name as the CharSequence to display for that plant.
 */
package com.example.androidemptyproject.ui.main

import com.example.androidemptyproject.data.local.PlantEntity

internal object PlantNameFormatter : (PlantEntity) -> CharSequence {
    override fun invoke(plant: PlantEntity): CharSequence = plant.name
}
