/*
 * Checks DiscoverPlantAdapter's filtering and its overdue count without an activity. The visible
 * helper builds an adapter, submits three fixed plants, applies one filter and returns how many
 * remain. Each assertion uses a fresh adapter, so filters never carry over from one to the next.
 */
package com.example.androidemptyproject.ui.discover

import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.local.PlantEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverPlantAdapterTest {

    private val day = 86_400_000L
    private val plants = listOf(
        PlantEntity(id = 1, name = "Rose", tags = "阳台, 香花"),
        PlantEntity(id = 2, name = "茉莉", tags = "香花", status = PlantEntity.STATUS_SICK),
        PlantEntity(id = 3, name = "rosemary", tags = "窗台", status = PlantEntity.STATUS_SICK),
    )

    private fun visible(query: String, tag: String?, status: String?, heroId: Long?): Int =
        DiscoverPlantAdapter("bloom_grid", R.layout.item_plant_tile, {}, null).run {
            submit(plants)
            filter(query, tag, status, heroId)
            visibleCount()
        }

    @Test
    fun filtersCombineNameTagStatusAndLeaveOutTheHero() {
        assertEquals(3, visible("", null, null, null))
        // Name matching ignores case and finds substrings, so ROSE matches both Rose and rosemary.
        assertEquals(2, visible("ROSE", null, null, null))
        assertEquals(2, visible("", "香花", null, null))
        // Tags match whole comma-separated entries, so a prefix such as 香 finds nothing.
        assertEquals(0, visible("", "香", null, null))
        // Tag and status combine: only one of the two plants with the tag is sick.
        assertEquals(1, visible("", "香花", PlantEntity.STATUS_SICK, null))
        assertEquals(1, visible("rose", null, PlantEntity.STATUS_SICK, null))
        // The hero is left out of the list: 3 plants minus id 1 gives 2.
        assertEquals(2, visible("", null, null, 1L))
    }

    @Test
    fun overdueCountsNeverWateredAndPastIntervalPlants() {
        val now = System.currentTimeMillis()
        val list = listOf(
            PlantEntity(name = "never", lastCareAt = 0L),
            PlantEntity(name = "fresh", lastCareAt = now - day, waterIntervalDays = 3),
            PlantEntity(name = "late", lastCareAt = now - 3 * day - 1000, waterIntervalDays = 3),
            // An interval below one day counts as one.
            PlantEntity(name = "zero", lastCareAt = now - day - 1000, waterIntervalDays = 0),
        )
        // never, late and zero count as overdue. zero's interval of 0 is treated as one day, and
        // just over a day has passed. fresh, at 1 of 3 days, does not count.
        assertEquals(3, DiscoverPlantAdapter.overdueCount(list))
        assertEquals(0, DiscoverPlantAdapter.overdueCount(emptyList()))
    }
}
