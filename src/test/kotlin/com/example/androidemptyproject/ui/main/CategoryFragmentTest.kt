/*
 * Robolectric tests drive MainActivity's category tab, found by the fragment tag "tag_category",
 * against either a stub HTTP server or a base URL where nothing answers. open() builds the
 * activity and waits until the module row has four children and, when a server is used, the
 * third-level list has an adapter. Helpers read rows by creating and binding view holders straight
 * from the adapter, so the result does not depend on what the RecyclerView has laid out. Tests
 * pick modules by view tag, click chips and rows, and check started intents, toasts and stored
 * preferences.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.waitUntil
import com.example.androidemptyproject.net.http.NetworkManager
import com.example.androidemptyproject.ui.article.ArticleDetailActivity
import com.example.androidemptyproject.ui.baodian.CalendarMonthActivity
import com.example.androidemptyproject.util.FeaturePrefs
import com.example.androidemptyproject.util.MMKVStore
import com.example.androidemptyproject.util.SeasonTaskPrefs
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CategoryFragmentTest {

    /**
     * Null until a test starts a stub server; tearDown stops it only when one was set.
     */
    private var server: StubServer? = null
    private lateinit var activity: MainActivity
    private lateinit var root: View

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        // Set before any activity is built, so the first-start privacy guide counts as already
        // answered.
        MMKVStore.putBoolean("privacy_agreed", true)
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun open(withServer: Boolean = true) {
        // A second open() in the same test reuses the running server. Without a server,
        // NetworkManager is pointed at port 1 on localhost, where the connection fails, so the
        // fragment has to use its local modules.
        if (withServer) server = server ?: TestSupport.startServer()
        else System.setProperty(NetworkManager.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        root = activity.supportFragmentManager.findFragmentByTag("tag_category")!!.requireView()
        // Without a server, the wait stops at the four module views, because the list adapter may
        // never be set.
        waitUntil { modules().childCount == 4 && (!withServer || rv(R.id.rv_l3).adapter != null) }
    }

    private fun modules() = root.findViewById<LinearLayout>(R.id.module_row)
    private fun rv(id: Int) = root.findViewById<RecyclerView>(id)
    private fun <T : View> v(id: Int): T = root.findViewById(id)

    /**
     * Builds and binds a fresh holder for the given position through the adapter itself. The
     * returned view is not attached to the list, but clicks on it still reach any listeners that
     * binding installs.
     */
    private fun item(rv: RecyclerView, pos: Int): View {
        val a = rv.adapter!!
        val h = a.createViewHolder(rv, a.getItemViewType(pos))
        a.bindViewHolder(h, pos)
        return h.itemView
    }

    /**
     * names and metas (below) read tv_name and tv_meta for every adapter position, not only for
     * the visible rows.
     */
    private fun names(rv: RecyclerView) =
        (0 until rv.adapter!!.itemCount).map { item(rv, it).findViewById<TextView>(R.id.tv_name).text.toString() }

    private fun metas(rv: RecyclerView) =
        (0 until rv.adapter!!.itemCount).map { item(rv, it).findViewById<TextView>(R.id.tv_meta).text.toString() }

    /**
     * Matches the module view whose tag equals code; first() throws when no module has that tag.
     */
    private fun selectModule(code: String) {
        (0 until modules().childCount).map { modules().getChildAt(it) }.first { it.tag == code }.performClick()
    }

    /**
     * Casts every child of the row to TextView, so any other child type makes this throw.
     */
    private fun chips(row: ViewGroup) = (0 until row.childCount).map { row.getChildAt(it) as TextView }

    private fun openFlowerCalendar() {
        selectModule("flower_calendar")
        // Twelve rows alone are not enough: the wait also requires the third month's summary to
        // differ from the empty-month text, which shows that the month data has been applied.
        waitUntil { rv(R.id.rv_l3).adapter?.itemCount == 12 && metas(rv(R.id.rv_l3))[2] != "本月暂无农事" }
    }

    @Test
    fun modulesComeFromServerAndSelectingOneSwapsPromoAndViews() {
        open()
        assertEquals(listOf("花卉百科", "养护指南", "养花日历", "种菜日历"),
            (0 until 4).map { modules().getChildAt(it).contentDescription })
        // Index 1 holds the "care" module, which is selected first on opening.
        assertTrue(modules().getChildAt(1).isSelected)
        assertEquals(R.drawable.img_tab_promo_care,
            shadowOf(v<ImageView>(R.id.iv_module_promo).drawable).createdFromResId)

        selectModule("wiki")
        assertTrue(modules().getChildAt(0).isSelected)
        assertEquals(R.drawable.img_tab_promo_wiki,
            shadowOf(v<ImageView>(R.id.iv_module_promo).drawable).createdFromResId)
        // After switching to wiki, the search field and the calendar header are both hidden.
        assertEquals(View.GONE, v<View>(R.id.et_search).visibility)
        assertEquals(View.GONE, v<View>(R.id.calendar_header).visibility)
    }

    @Test
    fun switchingModulesWhileALoadRunsKeepsTheNewModule() {
        // A front for the stand-in server that holds the care categories back until released.
        val real = TestSupport.startServer().also { server = it }
        // Gate that holds every care-module request until the test opens it.
        val release = CountDownLatch(1)
        // Counted down once a care request has finished, on success or failure.
        val careServed = CountDownLatch(1)
        // Port 0 takes any free port. The cached pool lets other requests proceed while a care
        // request waits on the gate.
        val front = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        front.executor = Executors.newCachedThreadPool()
        front.createContext("/") { ex ->
            val care = ex.requestURI.rawQuery.orEmpty().contains("module=care")
            try {
                // Waits at most ten seconds. If the wait times out, the request is still proxied.
                if (care) release.await(10, TimeUnit.SECONDS)
                // Forwards the same path and query to the real stub server and returns its bytes
                // with status 200.
                val body = URL(real.baseUrl.trimEnd('/') + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            } finally {
                if (care) careServed.countDown()
            }
        }
        front.start()
        // The app talks only to the front server, so every care response passes through the gate.
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, "http://127.0.0.1:${front.address.port}/")
        try {
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            root = activity.supportFragmentManager.findFragmentByTag("tag_category")!!.requireView()
            // Only the module row is awaited here, since the care list is still held back.
            waitUntil { modules().childCount == 4 }
            openFlowerCalendar()
            // The flower calendar is already shown when the held care response is let through.
            release.countDown()
            careServed.await(10, TimeUnit.SECONDS)
            // The sleep and the looper idle give the late care response time to reach the main
            // thread. The assertion then shows that it did not replace the month list.
            Thread.sleep(300)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals((1..12).map { "${it}月" }, names(rv(R.id.rv_l3)))
        } finally {
            // stop(0) closes the front server without waiting for open exchanges.
            front.stop(0)
        }
    }

    @Test
    fun unreachableServerShowsTheFourLocalModules() {
        open(withServer = false)
        // Local fallback modules, in the order the tab builds them.
        assertEquals(listOf("wiki", "care", "flower_calendar", "veg_calendar"),
            (0 until 4).map { modules().getChildAt(it).tag })
        assertEquals("百科", modules().getChildAt(0).findViewById<TextView>(R.id.tv_label).text.toString())
    }

    @Test
    fun careGroupsByTypeFiltersSearchesAndOpensFirstArticle() {
        open()
        val plants = rv(R.id.rv_l3)
        // Each chip shows a type name and its count. The first type is selected on opening, and
        // its two plants are listed.
        assertEquals(listOf("观叶植物 2", "观花植物 3", "多肉植物 1", "果蔬香草 2", "其他 1"),
            chips(v(R.id.type_row)).map { it.text.toString() })
        assertEquals(listOf("绿萝", "龟背竹"), names(plants))

        chips(v(R.id.type_row))[1].performClick()
        assertEquals(listOf("月季", "茉莉", "三角梅"), names(plants))
        // Search narrows within the selected type: "茉" leaves a single flowering plant.
        v<EditText>(R.id.et_search).setText("茉")
        assertEquals(listOf("茉莉"), names(plants))

        item(plants, 0).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, started.component!!.className)
        // The article id comes from the stub server's data for that plant.
        assertEquals(1004, started.getIntExtra("article_id", -1))

        // 多肉 has a category but no article.
        chips(v(R.id.type_row))[2].performClick()
        // The search is cleared so that the succulent type has a row at position 0.
        v<EditText>(R.id.et_search).setText("")
        item(plants, 0).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "该植物暂无文章" }
    }

    @Test
    fun wikiListsItsCategoriesWithCountHint() {
        open()
        selectModule("wiki")
        waitUntil { rv(R.id.rv_l3).adapter?.itemCount == 3 }
        assertEquals(listOf("牡丹", "君子兰", "文竹"), names(rv(R.id.rv_l3)))
        // The hint reports the number of wiki categories, which matches the three rows.
        assertEquals("共收录 3 种花卉", v<TextView>(R.id.tv_selected_hint).text.toString())
    }

    @Test
    fun calendarShowsMonthsRegionsClimateAndSolarCard() {
        open()
        openFlowerCalendar()
        assertEquals((1..12).map { "${it}月" }, names(rv(R.id.rv_l3)))
        // The climate text starts with the selected region; 华北 is selected on opening.
        assertTrue(v<TextView>(R.id.tv_climate).text.startsWith("华北："))
        val pills = chips(v(R.id.region_row))
        assertEquals(7, pills.size)

        // The fourth pill is 华南, as the climate text checked below confirms.
        pills[3].performClick()
        waitUntil { metas(rv(R.id.rv_l3))[0] == "三色堇、茉莉" }
        assertTrue(v<TextView>(R.id.tv_climate).text.startsWith("华南："))

        val card = v<View>(R.id.card_solar)
        assertEquals(View.VISIBLE, card.visibility)
        v<View>(R.id.btn_close_solar).performClick()
        assertEquals(View.GONE, card.visibility)
        // Dismissing the card is stored in FeaturePrefs, and switching to the vegetable calendar
        // keeps it hidden.
        assertTrue(FeaturePrefs.isSolarCardDismissed())
        selectModule("veg_calendar")
        assertEquals(View.GONE, card.visibility)

        // Row index 5 is June. The intent carries the current module and the region chosen
        // earlier.
        item(rv(R.id.rv_l3), 5).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CalendarMonthActivity::class.java.name, started.component!!.className)
        assertEquals("veg_calendar", started.getStringExtra("module"))
        assertEquals("华南", started.getStringExtra("region"))
        assertEquals(6, started.getIntExtra("month", 0))
    }

    @Test
    fun monthSummaryCoversEmptyOpenAndLongMonths() {
        open()
        openFlowerCalendar()
        val metas = metas(rv(R.id.rv_l3))
        // Index 0 is January, which has no farm work.
        assertEquals("本月暂无农事", metas[0])
        // Index 2 is March. Its long summary ends in an ellipsis.
        assertEquals("矮牵牛、百日草、鸡冠花、月季，茉莉；…", metas[2])
        assertEquals("百日草、月季", metas[3])
        // A row with only blank sowing and no planting.
        assertEquals("本月以养护为主", metas[8])
    }

    @Test
    fun seasonTaskToggleIsKept() {
        open()
        val list = v<LinearLayout>(R.id.season_task_list)
        // Five season tasks are listed; the first has id "t1".
        assertEquals(5, list.childCount)
        list.getChildAt(0).performClick()
        assertTrue(SeasonTaskPrefs.isDone("t1"))
        assertEquals(R.drawable.ic_check_circle_filled,
            shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.iv_check).drawable).createdFromResId)

        // A second open() builds a new activity. The toggled task reads back as done, which the
        // dimmed alpha of 0.72 shows.
        open()
        val again = v<LinearLayout>(R.id.season_task_list)
        assertEquals(0.72f, again.getChildAt(0).alpha)
        again.getChildAt(0).performClick()
        // A second click clears the stored done flag.
        assertEquals(false, SeasonTaskPrefs.isDone("t1"))
    }

    @Test
    fun openBaodianModuleShowsCategoryTabOnThatModule() {
        open()
        // Move away from the category tab so that openBaodianModule has to switch back to it.
        activity.findViewById<View>(R.id.tab_mine).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        activity.openBaodianModule("wiki")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("tag_category")!!.isVisible)
        assertTrue(modules().getChildAt(0).isSelected)
        waitUntil { rv(R.id.rv_l3).adapter?.itemCount == 3 }
        // The pending module is cleared once the category tab has applied it.
        assertEquals(null, activity.pendingBaodianModule)
    }
}
