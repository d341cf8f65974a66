/*
 * Holds fixed home-screen choices that ignore the home style: the default sub tab and the feed
 * module for each tab.
 */
package com.example.androidemptyproject.ui.home

import android.view.View

object HomeDiaryUi {

    /**
     * Always returns 2, which feedModuleForSubTab maps to care.
     */
    fun defaultSubTab(@Suppress("UNUSED_PARAMETER") homeStyle: String): Int =
        2

    fun applyShell(@Suppress("UNUSED_PARAMETER") view: View, @Suppress("UNUSED_PARAMETER") homeStyle: String) {}

    /** Feed 模块：子 Tab 0 为 wiki，其余为 care */
    fun feedModuleForSubTab(subTab: Int): String =
        if (subTab == 0) "wiki" else "care"
}
