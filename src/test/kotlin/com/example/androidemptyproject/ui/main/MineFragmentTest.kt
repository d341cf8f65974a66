/*
 * Robolectric tests open MainActivity on the Mine tab through EXTRA_INITIAL_TAB and check the
 * account card, the quick entries and the tab switches. The ActivityController is kept so that a
 * test can pause and resume the activity. setUp resets the database, starts a stub server, marks
 * privacy agreed, then builds the activity and idles the main looper; tearDown stops the server.
 * click() performs a click and then idles, so tab changes take effect before the next assertion.
 */
package com.example.androidemptyproject.ui.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.ui.diary.DewCareActivity
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.ui.mine.MessagesActivity
import com.example.androidemptyproject.ui.mine.MineSettingsActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.ui.widget.BottomNavTabView
import com.example.androidemptyproject.util.MMKVStore
import com.example.androidemptyproject.util.UserPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    private lateinit var server: StubServer
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Always reads the activity currently held by the controller.
     */
    private val activity get() = controller.get()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        server = TestSupport.startServer()
        MMKVStore.putBoolean("privacy_agreed", true)
        // Opened on the Mine tab, as DewCareActivity opens a chosen tab.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_INITIAL_TAB, R.id.tab_mine)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = server.stop()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Removes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private fun nextStarted(): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun accountCardFollowsLoginWhenTabShowsAgain() {
        assertEquals(app.getString(R.string.mine_not_logged_in), text(R.id.tv_nickname))
        click(R.id.btn_login)
        assertEquals(LoginActivity::class.java.name, nextStarted())

        // Logged in elsewhere; the card shows the user when the tab comes back.
        UserPrefs.saveLogin(LoginData("tok", "花友8000", "13800138000"))
        click(R.id.tab_home)
        // Leaving the tab and coming back refreshes the card from the stored login.
        click(R.id.tab_mine)
        assertEquals("花友8000", text(R.id.tv_nickname))
        // The phone number is shown through the mine_user_info string.
        assertEquals(app.getString(R.string.mine_user_info, "13800138000"), text(R.id.tv_avatar_hint))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_login).visibility)

        // Logged out in settings (another screen): back on the tab, onResume shows it.
        UserPrefs.clear()
        // A pause and resume alone re-reads the login state after it is cleared.
        controller.pause().resume()
        assertEquals(app.getString(R.string.mine_not_logged_in), text(R.id.tv_nickname))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_login).visibility)
    }

    @Test
    fun quickEntriesOpenTheirScreensAndTabs() {
        click(R.id.quick_care)
        assertEquals(DewCareActivity::class.java.name, nextStarted())
        click(R.id.quick_add)
        assertEquals(AddPlantActivity::class.java.name, nextStarted())
        click(R.id.row_messages)
        assertEquals(MessagesActivity::class.java.name, nextStarted())
        click(R.id.btn_settings)
        assertEquals(MineSettingsActivity::class.java.name, nextStarted())

        val fm = activity.supportFragmentManager
        // Switches to the discover tab instead of starting a screen.
        click(R.id.quick_plants)
        assertTrue(fm.findFragmentByTag("tag_discover")!!.isVisible)
        assertTrue(activity.findViewById<BottomNavTabView>(R.id.tab_discover).isSelected)

        // Returns to the Mine tab, because the quick entries are on it.
        click(R.id.tab_mine)
        click(R.id.quick_baodian)
        assertTrue(fm.findFragmentByTag("tag_category")!!.isVisible)
        assertTrue(activity.findViewById<BottomNavTabView>(R.id.tab_category).isSelected)
        // The category tab, new here, takes the module over once its modules have loaded.
        TestSupport.waitUntil { activity.pendingBaodianModule == null }
    }
}
