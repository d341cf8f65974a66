package com.example.androidemptyproject.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Edge-to-edge drawing and system-bar insets. Each call is offered both as an extension
 * (`with(SystemBars) { view.applySystemBarInsets(...) }`) and as a plain function.
 */
object SystemBars {

    fun Activity.enableEdgeToEdge() = enableEdgeToEdge(this)

    /** Draws under transparent bars; the light flags give dark bar icons on a light page. */
    fun enableEdgeToEdge(activity: Activity, lightStatusBar: Boolean = true, lightNavigationBar: Boolean = true) {
        val window = activity.window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView)?.let {
            it.isAppearanceLightStatusBars = lightStatusBar
            it.isAppearanceLightNavigationBars = lightNavigationBar
        }
    }

    /**
     * Pads the view by the system bars on the chosen sides, on top of its own padding.
     * [matchOrientationBottomOnly]: where the navigation bar stands at a side (landscape) rather
     * than at the bottom, the view is padded on that side too.
     */
    fun View.applySystemBarInsets(
        top: Boolean = false,
        bottom: Boolean = false,
        matchOrientationBottomOnly: Boolean = false,
        right: Boolean = false,
        horizontal: Boolean = false,
        consume: Boolean = false,
    ) {
        val start = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val sideBar = matchOrientationBottomOnly && bars.bottom == 0
            v.updatePadding(
                left = start[0] + if (horizontal || sideBar) bars.left else 0,
                top = start[1] + if (top) bars.top else 0,
                right = start[2] + if (horizontal || right || sideBar) bars.right else 0,
                bottom = start[3] + if (bottom) bars.bottom else 0,
            )
            if (consume) WindowInsetsCompat.CONSUMED else insets
        }
        ViewCompat.requestApplyInsets(this)
    }

    fun applySystemBarInsets(
        view: View,
        top: Boolean = false,
        bottom: Boolean = false,
        right: Boolean = false,
        horizontal: Boolean = false,
        consume: Boolean = false,
    ) = view.applySystemBarInsets(top = top, bottom = bottom, right = right, horizontal = horizontal, consume = consume)
}
