/*
 * Robolectric tests check MainActivity's first-start privacy gate and its tab and back navigation.
 * idle() runs the main looper's pending tasks after each step so that dialogs and fragment changes
 * take effect before the assertions.
 */
package com.example.androidemptyproject.ui.main

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.example.androidemptyproject.R
import com.example.androidemptyproject.ui.widget.BottomNavTabView
import com.example.androidemptyproject.util.MMKVStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun privacyGuideGatesFirstStartAndIsAskedOnce() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        // The agree checkbox is ticked before the agree button is clicked.
        guide.findViewById<android.view.View>(R.id.cb_agree).performClick()
        guide.findViewById<android.view.View>(R.id.btn_agree).performClick()
        idle()
        assertFalse(guide.isShowing)
        assertFalse(first.isFinishing)

        // Clears the recorded dialogs so that only a dialog from the second start could be found.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        // No guide appears on the second start, so the agreement was stored.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_disagree).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tabsSwitchAndBackReturnsToCategoryThenAsksBeforeExit() {
        // Marks the privacy guide as answered so that the test starts on the tabs.
        MMKVStore.putBoolean("privacy_agreed", true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentByTag("tag_category")!!.isVisible)
        assertTrue(activity.findViewById<BottomNavTabView>(R.id.tab_category).isSelected)

        activity.findViewById<BottomNavTabView>(R.id.tab_discover).performClick()
        idle()
        assertTrue(fm.findFragmentByTag("tag_discover")!!.isVisible)
        assertFalse(fm.findFragmentByTag("tag_category")!!.isVisible)
        assertTrue(activity.findViewById<BottomNavTabView>(R.id.tab_discover).isSelected)

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(fm.findFragmentByTag("tag_category")!!.isVisible)
        // Back from discover returns to the category tab, with both fragments still added.
        assertEquals(2, fm.fragments.size)

        // Back on the category tab asks for confirmation. Negative keeps the app open and positive
        // finishes it.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(exit.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
