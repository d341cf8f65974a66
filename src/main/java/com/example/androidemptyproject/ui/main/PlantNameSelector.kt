/*
 * Turns a plant into its name, matching the (PlantEntity) -> CharSequence function shape.
 */
package com.example.androidemptyproject.ui.main

import com.example.androidemptyproject.data.local.PlantEntity

internal object PlantNameSelector : (PlantEntity) -> CharSequence {
    override fun invoke(plant: PlantEntity): CharSequence = plant.name
}
