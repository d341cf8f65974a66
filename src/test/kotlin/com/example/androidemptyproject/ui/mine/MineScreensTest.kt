/*
 * Robolectric tests for the settings screen under mine, the messages list, and the web page screen
 * that the settings rows open. Each test starts from a database reset by TestSupport and seeds
 * data through LocalDataRepository or UserPrefs. It then builds the activity with setup() and
 * reads its views. Where a view fills in later, the test polls with TestSupport.waitUntil, and it
 * idles the main looper so dialog work runs before the test reads the result.
 */
package com.example.androidemptyproject.ui.mine

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.data.SolarTermTips
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.ui.webview.WebViewActivity
import com.example.androidemptyproject.util.UserPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MineScreensTest {
    /**
     * Looked up from Robolectric on every access rather than stored, so it needs no setup order.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.resetDatabase()

    @Test
    fun messagesShowSolarTermTipAndOverdueCount() {
        // Both plants are stored inside runBlocking, so they exist before the activity is built.
        // Only the first plant lacks lastCareAt, which is why row 2 is expected to report 1 盆.
        runBlocking {
            val repo = LocalDataRepository(app)
            repo.addPlant(PlantEntity(name = "茉莉"))  // never watered: overdue
            repo.addPlant(PlantEntity(name = "栀子", lastCareAt = System.currentTimeMillis()))
        }
        val activity = Robolectric.buildActivity(MessagesActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.message_list)
        // The rows appear after setup returns, so the test waits for a first child before reading
        // any row.
        TestSupport.waitUntil { list.childCount > 0 }
        // Reads a TextView by id inside the i-th row. A row without that id gives null, and the
        // test then fails with a null error.
        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id).text.toString()
        // Computed from the current date when the test runs, the same input the screen uses.
        val term = SolarTermTips.currentTerm()
        // The expected order is the term title in row 0, its flower subtitle in row 1 and the
        // overdue summary in row 2.
        assertEquals("节气 · ${term.name}", row(0, R.id.tv_title))
        assertEquals(term.flowerSubtitle, row(1, R.id.tv_body))
        assertTrue(row(2, R.id.tv_body).contains("1 盆"))
    }

    @Test
    fun policiesOpenWebViewWithTheirAddressAndBlankAddressCloses() {
        val settings = Robolectric.buildActivity(MineSettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.row_privacy).performClick()
        // nextStartedActivity takes the intent that the click started and removes it. The later
        // call after the agreement click therefore gets the agreement intent, not this one again.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // Only the ending is checked, so the base address of the policy page can change without
        // breaking the test.
        assertTrue(intent.getStringExtra("extra_url")!!.endsWith("/privacy"))

        // The captured intent is passed on unchanged, so the web screen sees the same extra_url
        // that settings put in it.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.privacy_policy_title), web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertFalse(web.isFinishing)

        settings.findViewById<View>(R.id.row_agreement).performClick()
        // The agreement address is replaced by a single space. The web screen is expected to
        // finish straight away, so a whitespace-only address counts as blank.
        val blank = shadowOf(settings).nextStartedActivity.putExtra("extra_url", " ")
        assertTrue(Robolectric.buildActivity(WebViewActivity::class.java, blank).setup().get().isFinishing)
    }

    @Test
    fun logoutShowsOnlyWhenLoggedInAsksThenClears() {
        val loggedOut = Robolectric.buildActivity(MineSettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, loggedOut.findViewById<View>(R.id.row_logout).visibility)

        UserPrefs.saveLogin(LoginData("tok", "花友", "13800138000"))
        // A new activity is built after saveLogin so that its setup sees the stored login.
        val settings = Robolectric.buildActivity(MineSettingsActivity::class.java).setup().get()
        val logout = settings.findViewById<View>(R.id.row_logout)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        // Idling runs the click's posted work, so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button closes the dialog without logging out.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UserPrefs.isLoggedIn())

        // Clicking the same row again shows a second confirmation, which becomes the latest
        // dialog.
        logout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserPrefs.isLoggedIn())
        // Confirming both clears the login and closes the settings screen.
        assertTrue(settings.isFinishing)
    }
}
