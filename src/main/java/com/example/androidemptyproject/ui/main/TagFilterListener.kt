/*
 * Handles a tag filter choice by storing it on the fragment, then rebuilding the tag directory and
 * re-filtering the list.
 */
package com.example.androidemptyproject.ui.main

import android.content.Context
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.local.PlantEntity

/** 标签筛选变更回调 —— 把"全部"哨兵映射为 null，触发面板重建 + 列表再过滤。 */
private class TagFilterListener(
    private val ctx: Context,
    private val fragment: DiscoverFragment,
    private val plants: List<PlantEntity>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Matching the localized "all" label by its text clears selectedTag to null.
        val all = ctx.getString(R.string.plants_filter_all)
        fragment.selectedTag = if (value == all) null else value
        // selectedTag is already set here, so both calls run with the new choice in place.
        fragment.rebuildTagDirectory(plants)
        fragment.refreshAdapterFilter()
    }
}
