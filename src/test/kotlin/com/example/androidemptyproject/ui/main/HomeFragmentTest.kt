/*
 * Robolectric tests open MainActivity on the home tab through EXTRA_INITIAL_TAB and check the
 * diary feed, the weekly watering board, the interval calculator, the tool shortcuts and the
 * handbook news. openHome stores the activity and the home fragment's root view, and tests then
 * wait with settle until rows appear. Schedules are read directly from the Room DAO, and plants
 * and care logs through LocalDataRepository, to confirm what the UI wrote. chooseItem clicks
 * entries in the latest AlertDialog's list, which the calculator uses for its two-step choice. The
 * recommended-days test calls MockScheduleApi directly, with no UI.
 */
package com.example.androidemptyproject.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.settle
import com.example.androidemptyproject.data.MockScheduleApi
import com.example.androidemptyproject.data.local.AppDatabase
import com.example.androidemptyproject.data.local.DiaryEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.WaterScheduleEntity
import com.example.androidemptyproject.ui.diary.DewCareActivity
import com.example.androidemptyproject.ui.diary.DiaryDetailActivity
import com.example.androidemptyproject.ui.diary.FertGuideActivity
import com.example.androidemptyproject.ui.diary.LeafClinicActivity
import com.example.androidemptyproject.ui.diary.WriteDiaryActivity
import com.example.androidemptyproject.ui.handbook.HandbookDetailActivity
import com.example.androidemptyproject.util.MMKVStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, used for the interval and postpone checks.
     */
    private val day = TimeUnit.DAYS.toMillis(1)
    private lateinit var activity: MainActivity
    private lateinit var root: View

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        MMKVStore.putBoolean("privacy_agreed", true)
    }

    /** Room and the api's delays finish off the main thread or on the paused clock: let both run. */
    private fun openHome(): HomeFragment {
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_INITIAL_TAB, R.id.tab_home)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val home = activity.supportFragmentManager.findFragmentByTag("tag_home") as HomeFragment
        root = home.requireView()
        return home
    }

    /**
     * Only children the RecyclerView has laid out are returned.
     */
    private fun rows(id: Int): List<View> = root.findViewById<RecyclerView>(id).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    /**
     * getView builds the row for index, and performItemClick fires the list's item listener with
     * it. The latest dialog must be an AlertDialog, or the cast throws.
     */
    private fun chooseItem(index: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, 0)
    }

    @Test
    fun diaryListIsNewestFirstFollowsRoomAndRowOpensDetail() {
        openHome()
        // After resetDatabase the feed starts empty, so the empty state shows before any diary is
        // added.
        settle { root.findViewById<View>(R.id.empty_observe).visibility == View.VISIBLE }
        val repo = LocalDataRepository(app)
        // Distinct createdAt values of 1000 and 2000 fix the order; the later diary is expected
        // first.
        val oldId = runBlocking { repo.addDiary(DiaryEntity(title = "第一片叶", content = "a", createdAt = 1_000L)) }
        val newId = runBlocking {
            repo.addDiary(DiaryEntity(title = "开花了", content = "b", createdAt = 2_000L, phenology = "bloom"))
        }
        settle { rows(R.id.rv_feed).size == 2 }
        assertEquals(View.GONE, root.findViewById<View>(R.id.empty_observe).visibility)
        val first = rows(R.id.rv_feed)[0]
        assertEquals("开花了", text(first, R.id.tv_title))
        // The phenology value "bloom" shows as 开花 at the end of the meta text.
        assertTrue(text(first, R.id.tv_meta).endsWith("开花"))

        rows(R.id.rv_feed)[1].performClick()
        val opened = nextStarted()
        assertEquals(DiaryDetailActivity::class.java.name, opened.component!!.className)
        // The second row is the older diary.
        assertEquals(oldId, opened.getLongExtra(DiaryDetailActivity.EXTRA_ID, -1))

        // Deleting through the repository shrinks the list, which shows that the feed follows
        // Room.
        runBlocking { repo.deleteDiary(newId) }
        settle { rows(R.id.rv_feed).size == 1 }
        assertEquals("第一片叶", text(rows(R.id.rv_feed)[0], R.id.tv_title))
    }

    @Test
    fun weekBoardSeedsThenDonePostponeAndCalculate() {
        openHome()
        val rate = root.findViewById<TextView>(R.id.tv_week_exec_rate)
        // Opening home seeds two schedules, so the rate starts at 0 of 2.
        settle { rows(R.id.rv_schedules).size == 2 }
        assertTrue(rate.text.endsWith("0%（0/2）"))
        val dao = AppDatabase.get(app).waterScheduleDao()
        fun schedules() = runBlocking { dao.observeAll().first() }
        // Finds the row by plant label and throws if none matches.
        fun row(name: String) = rows(R.id.rv_schedules).first { text(it, R.id.tv_sched_plant) == name }

        // done: counted this week, next date from now, a water log and lastCareAt on the plant
        val start = System.currentTimeMillis()
        row("长寿花·大红花苞").findViewById<View>(R.id.btn_sched_done).performClick()
        settle { rate.text.endsWith("50%（1/2）") }
        val done = schedules().first { it.completedThisWeek }
        // The next watering is at least four days after the click.
        assertTrue(done.nextWaterAt >= start + 4 * day)
        val repo = LocalDataRepository(app)
        val logs = runBlocking { repo.careLogs(done.plantId).first() }
        assertEquals(listOf("water"), logs.map { it.type })
        assertTrue(runBlocking { repo.getPlant(done.plantId) }!!.lastCareAt >= start)

        // postpone: one day later each time
        val before = schedules().first { it.plantId == 0L }.nextWaterAt
        repeat(2) {
            // The row shows the new date once the board has the postponed schedule.
            val shown = text(row("绿萝·青叶吊盆"), R.id.tv_sched_interval)
            row("绿萝·青叶吊盆").findViewById<View>(R.id.btn_sched_postpone).performClick()
            // Waiting for the shown date to change keeps the second click from landing on a row
            // bound to the old schedule.
            settle { rows(R.id.rv_schedules).size == 2 && text(row("绿萝·青叶吊盆"), R.id.tv_sched_interval) != shown }
        }
        // Two postpones add exactly two days.
        assertEquals(before + 2 * day, schedules().first { it.plantId == 0L }.nextWaterAt)

        // calculate: plant, then the first preset (红陶盆 · 多肉颗粒土 · 强通风阳台 → clamped to 2)
        root.findViewById<View>(R.id.btn_calc_schedule).performClick()
        // The first pick chooses the plant, the second the preset.
        chooseItem(0)
        chooseItem(0)
        settle { ShadowToast.getTextOfLatestToast()?.contains("推荐每 2 天") == true }
        // The calculation adds a third schedule and stores the interval of 2 on the plant that was
        // just watered.
        assertEquals(3, schedules().size)
        assertEquals(2, runBlocking { repo.getPlant(done.plantId) }!!.waterIntervalDays)
        // 1 of 3 gives 33 after integer division.
        settle { rate.text.endsWith("33%（1/3）") }
    }

    @Test
    fun completionRateCountsDoneSchedulesAndTruncates() {
        openHome()
        val rate = root.findViewById<TextView>(R.id.tv_week_exec_rate)
        settle { rows(R.id.rv_schedules).size == 2 }
        val dao = AppDatabase.get(app).waterScheduleDao()
        runBlocking {
            // One seeded schedule is marked done, and a third one is inserted already done.
            dao.update(dao.observeAll().first()[0].copy(completedThisWeek = true))
            dao.insert(WaterScheduleEntity(plantId = 0, plantName = "薄荷", completedThisWeek = true))
        }
        // 2 of 3 is 66.7 %: integer division shows 66
        settle { rate.text.endsWith("66%（2/3）") }
        assertEquals(3, rows(R.id.rv_schedules).size)
    }

    @Test
    fun recommendedDaysFollowPotSubstrateVentilationAndClamp() {
        assertEquals(4, MockScheduleApi.calculateRecommendedDays("青山盆", "泥炭珍珠岩", "良好通风"))
        assertEquals(8, MockScheduleApi.calculateRecommendedDays("塑料盆", "纯泥炭土", "封闭室内"))
        assertEquals(3, MockScheduleApi.calculateRecommendedDays("红陶盆", "纯泥炭土", "强通风阳台"))
        // 3 - 1 - 1 = 1 is raised to the lower bound
        assertEquals(2, MockScheduleApi.calculateRecommendedDays("红陶盆", "多肉颗粒土", "强通风阳台"))
    }

    @Test
    fun toolsAndWriteOpenTheirScreensAndMonthNewsOpensArticle() {
        openHome()
        // Each click should start its paired screen; nextStarted removes the intent so that the
        // next check sees a new one.
        listOf(
            R.id.tool_dew to DewCareActivity::class.java,
            R.id.tool_fert to FertGuideActivity::class.java,
            R.id.tool_leaf to LeafClinicActivity::class.java,
            R.id.fab_compose to WriteDiaryActivity::class.java,
        ).forEach { (id, target) ->
            root.findViewById<View>(id).performClick()
            assertEquals(target.name, nextStarted().component!!.className)
        }

        settle { rows(R.id.rv_handbook).size == 6 }
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_empty).visibility)
        // The third handbook row is a news item with id "news_3".
        val news = rows(R.id.rv_handbook)[2]
        assertEquals("桂香将开：光水同步", text(news, R.id.tv_title))
        news.performClick()
        val opened = nextStarted()
        assertEquals(HandbookDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("news_3", opened.getStringExtra("handbook_id"))

        // Building the detail screen from the same intent checks that the id loads its title and
        // two sections.
        val detail = Robolectric.buildActivity(HandbookDetailActivity::class.java, opened).setup().get()
        settle { detail.findViewById<TextView>(R.id.tv_toolbar_title).text == "桂香将开：光水同步" }
        val sections = detail.findViewById<android.widget.LinearLayout>(R.id.section_container)
        assertEquals(2, sections.childCount)
        assertEquals("本周浇水", sections.getChildAt(0).findViewById<TextView>(R.id.tv_section_title).text)
    }
}
