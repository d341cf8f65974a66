/*
 * Picks a background drawable from a tab id; any id other than home, discover and mine, unknown
 * ones included, gets the category decor.
 */
package com.example.androidemptyproject.ui.main

import androidx.annotation.DrawableRes
import com.example.androidemptyproject.R

/** The decor image drawn behind each tab's content. */
object TabDecorBackground {
    @DrawableRes
    fun decorForTab(tabId: Int): Int = when (tabId) {
        R.id.tab_home -> R.drawable.bg_tab_home
        R.id.tab_discover -> R.drawable.bg_tab_discover
        R.id.tab_mine -> R.drawable.bg_tab_mine
        else -> R.drawable.bg_tab_category
    }
}
