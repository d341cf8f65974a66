/*
 * Maps a browse style key to a list item layout, an optional grid column count and a set of flags
 * that switch individual screen sections on or off. Callers pass the same style string to each
 * function. An unrecognised key gets the gallery cell layout, no grid span, linear stats, and
 * false from the other flags, apart from hideViewToggle.
 */
package com.example.androidemptyproject.ui.discover

import com.example.androidemptyproject.R

object DiscoverBrowseStyles {

    /**
     * Several styles share a layout: four styles use the tile layout, and "cycle_table" and
     * "interval_split" use the table row.
     */
    fun itemLayout(style: String): Int = when (style) {
        "gallery_grid_3" -> R.layout.item_plant_gallery_cell
        "stack_stat_table" -> R.layout.item_plant_row
        "bloom_grid", "cover_wall" -> R.layout.item_plant_tile
        "checklist_board" -> R.layout.item_plant_check
        "mood_focus" -> R.layout.item_plant_tile
        "cycle_table", "interval_split" -> R.layout.item_table_row
        "notebook_index" -> R.layout.item_plant_tile
        else -> R.layout.item_plant_gallery_cell
    }

    /**
     * A null result means no column count is set for the style, for example "stack_stat_table" or
     * an unknown key.
     */
    fun gridSpan(style: String): Int? = when (style) {
        "gallery_grid_3" -> 3
        "bloom_grid", "cover_wall" -> 2
        "notebook_index", "mood_focus" -> 3
        else -> null
    }

    /**
     * Ignores its argument and returns true for every style.
     */
    fun hideViewToggle(style: String): Boolean = true

    /**
     * Returns true for any key outside these lists, such as "cycle_table" or an unknown style;
     * "stack_stat_table" gets the stats grid instead.
     */
    fun showLinearStats(style: String): Boolean = style !in setOf(
        "checklist_board", "timeline_care", "mood_focus",
        "cover_wall", "bloom_grid", "gallery_grid_3", "split_status_rail", "interval_split"
    ) && style != "stack_stat_table"

    fun showStatsGrid(style: String): Boolean = style == "stack_stat_table" || style == "bloom_grid"

    fun useStatusChips(style: String): Boolean = style in setOf(
        "cover_wall", "bloom_grid", "timeline_care", "cycle_table", "interval_split", "gallery_grid_3"
    )

    fun useTagDirectoryL2(style: String): Boolean = style == "stack_stat_table" || style == "notebook_index"

    fun useStatusRailL2(style: String): Boolean = style == "split_status_rail" || style == "interval_split"

    fun useTimeline(style: String): Boolean = style == "timeline_care"

    fun useChecklist(style: String): Boolean = style == "checklist_board"

    fun useHeroFocus(style: String): Boolean = style == "mood_focus"

    fun showPlantsCountLine(style: String): Boolean = style == "cover_wall" || style == "timeline_care"

    fun showOverdueLine(style: String): Boolean = style == "interval_split"

    fun usePlantsStatusStrip(style: String): Boolean = style == "cycle_table"
}
