/*
 * Orders tag-to-count entries so that larger counts come first.
 */
package com.example.androidemptyproject.ui.main

/** 标签 → 植株数 Map.Entry 对比器 —— 按数量**降序**。 */
private class TagCountComparator : Comparator<Map.Entry<String, Int>> {
    /**
     * Swapping the arguments gives descending order, and equal counts return 0.
     */
    override fun compare(a: Map.Entry<String, Int>, b: Map.Entry<String, Int>): Int =
        compareValues(b.value, a.value)
}
