/*
 * Maps phenology status codes to string resources: callers choose codes from the fixed list and
 * resolve each one to a label resource for display.
 */
package com.example.androidemptyproject.data

import androidx.annotation.StringRes
import com.example.androidemptyproject.R

/** 物候状态标签：编码与界面文案的对应 */
object DiaryPhenology {
    const val BUD = "bud"
    const val LEAF = "leaf"
    const val FLOWER_BUD = "flower_bud"
    const val BLOOM = "bloom"
    const val FRUIT = "fruit"
    const val FALL = "fall"
    const val PEST = "pest"
    const val LEGGY = "leggy"

    /**
     * All eight codes in display order; the list matches the branches of labelRes one to one.
     */
    val all: List<String> = listOf(BUD, LEAF, FLOWER_BUD, BLOOM, FRUIT, FALL, PEST, LEGGY)

    /**
     * Any code outside all, including a misspelled one, falls back to R.string.pheno_none instead
     * of failing.
     */
    @StringRes
    fun labelRes(code: String): Int = when (code) {
        BUD -> R.string.pheno_bud
        LEAF -> R.string.pheno_leaf
        FLOWER_BUD -> R.string.pheno_flower_bud
        BLOOM -> R.string.pheno_bloom
        FRUIT -> R.string.pheno_fruit
        FALL -> R.string.pheno_fall
        PEST -> R.string.pheno_pest
        LEGGY -> R.string.pheno_leggy
        else -> R.string.pheno_none
    }
}
