/*
 * Robolectric tests host a DiscoverFragment on its own in a plain AppCompatActivity and check its
 * plant list, counters, care board, filters, batch watering and screen launches against a
 * Room-backed LocalDataRepository. setUp resets the database and builds a repository on the
 * application. seed() inserts three plants, before or after host() depending on the test. Because
 * the fragment fills in its data asynchronously, tests wait until the list shows the expected
 * rows. Names are read from the RecyclerView's laid-out children and count as empty while the list
 * is hidden.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.data.handbook.FragranceCareLibrary
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.diary.BloomPlanActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.ui.plant.PlantDetailActivity
import kotlinx.coroutines.flow.first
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repo: LocalDataRepository
    /**
     * One day in milliseconds, used to space out addedAt.
     */
    private val day = 86_400_000L

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
    }

    /**
     * commitNow adds the fragment synchronously, and the wait then covers its view being created.
     */
    private fun host(): Pair<AppCompatActivity, View> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = DiscoverFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        TestSupport.waitUntil { fragment.view != null }
        return activity to fragment.requireView()
    }

    private fun names(root: View): List<String> {
        val rv = root.findViewById<RecyclerView>(R.id.rv_plants)
        // A hidden list reads as empty, so stale children are not counted while the empty state
        // shows.
        if (rv.visibility != View.VISIBLE) return emptyList()
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** Three plants: an older pinned healthy one, a sick one, and a dormant one watered just now. */
    private fun seed(): List<Long> = runBlocking {
        // Captured once so all three offsets share the same base: 茉莉 is 3 days old, 栀子 1 day, 绿萝 2
        // days.
        val now = System.currentTimeMillis()
        listOf(
            repo.addPlant(PlantEntity(name = "茉莉", pinned = true, addedAt = now - 3 * day, tags = "阳台")),
            repo.addPlant(PlantEntity(name = "栀子", status = PlantEntity.STATUS_SICK, addedAt = now - day, tags = "窗台,香花")),
            repo.addPlant(PlantEntity(name = "绿萝", status = PlantEntity.STATUS_DORMANT, addedAt = now - 2 * day, lastCareAt = now)),
        )
    }

    @Test
    fun listShowsPlantsPinnedFirstWithCountsAndBoardAndOpensDetail() {
        val ids = seed()
        val (activity, root) = host()
        TestSupport.waitUntil { names(root).size == 3 }
        // Expected order: the pinned plant first, then the unpinned ones from newest addedAt to
        // oldest.
        assertEquals(listOf("茉莉", "栀子", "绿萝"), names(root))
        // Total 3, then one each for healthy, dormant and sick.
        assertEquals(listOf("3", "1", "1", "1"), listOf(R.id.tv_stat_total, R.id.tv_stat_healthy, R.id.tv_stat_dormant, R.id.tv_stat_sick).map { text(root, it) })
        // Two of three are counted as due. Only 绿萝 has lastCareAt set, and it is set to the
        // current time.
        assertEquals("2", text(root, R.id.tv_board_due))
        assertEquals("3", text(root, R.id.tv_board_total))
        // No care logs exist yet, so this month's care count settles at 0.
        TestSupport.waitUntil { text(root, R.id.tv_board_month_care) == "0" }
        assertTrue(text(root, R.id.tv_board_solar).startsWith(app.getString(R.string.greenhouse_solar_tip)))

        root.findViewById<RecyclerView>(R.id.rv_plants).getChildAt(0).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlantDetailActivity::class.java.name, next.component!!.className)
        // The first row opens the detail screen for the first inserted plant.
        assertEquals(ids[0], next.getLongExtra("plant_id", 0))
    }

    @Test
    fun searchAndStatusChipsNarrowTheListAndEmptyResultShowsEmptyState() {
        seed()
        val (_, root) = host()
        TestSupport.waitUntil { names(root).size == 3 }
        val search = root.findViewById<EditText>(R.id.et_search)
        // The surrounding spaces still match 栀子, which shows that the query is trimmed.
        search.setText(" 栀 ")
        TestSupport.waitUntil { names(root) == listOf("栀子") }
        search.setText("玫瑰")
        // A query that matches nothing shows the empty state and hides the list.
        TestSupport.waitUntil { root.findViewById<View>(R.id.empty_plants).visibility == View.VISIBLE }
        assertEquals(View.GONE, root.findViewById<View>(R.id.rv_plants).visibility)
        search.setText("")

        // Status chips: 全部 / 健康 / 休眠 / 生病
        val chips = root.findViewById<LinearLayout>(R.id.chip_filter_row)
        assertEquals(4, chips.childCount)
        // Index 2 is the dormant chip, which leaves only 绿萝.
        chips.getChildAt(2).performClick()
        TestSupport.waitUntil { names(root) == listOf("绿萝") }
        // Index 0, "all", brings all three plants back.
        root.findViewById<LinearLayout>(R.id.chip_filter_row).getChildAt(0).performClick()
        TestSupport.waitUntil { names(root).size == 3 }
    }

    @Test
    fun batchWaterLogsOneWaterPerPlantAndWithoutPlantsShowsEmptyToast() {
        // The fragment is hosted before any plants exist.
        val (_, emptyRoot) = host()
        val board = emptyRoot.findViewById<View>(R.id.btn_board_batch_water)
        assertFalse(board.isEnabled)
        // performClick runs the listener even on a disabled view, which is how the no-plants toast
        // is reached.
        board.performClick()
        assertEquals(app.getString(R.string.plants_empty_title), ShadowToast.getTextOfLatestToast())

        val ids = seed()
        // Plants added after hosting reach the list, and the button becomes enabled.
        TestSupport.waitUntil { names(emptyRoot).size == 3 && board.isEnabled }
        board.performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.care_batch_water_done) }
        runBlocking {
            for (id in ids) {
                val logs = repo.careLogs(id).first()
                // Exactly one water log per plant. The plant's lastCareAt equals that log's
                // createdAt.
                assertEquals(listOf("water"), logs.map { it.type })
                assertEquals(logs[0].createdAt, repo.getPlant(id)!!.lastCareAt)
            }
        }
    }

    @Test
    fun addButtonsBloomPlanButtonAndLibraryChipsOpenTheirScreens() {
        val (activity, root) = host()
        root.findViewById<View>(R.id.btn_add).performClick()
        assertEquals(AddPlantActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The empty-state add button is only checked after the empty state is visible.
        TestSupport.waitUntil { root.findViewById<View>(R.id.empty_plants).visibility == View.VISIBLE }
        root.findViewById<View>(R.id.btn_add_empty).performClick()
        assertEquals(AddPlantActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        root.findViewById<View>(R.id.btn_bloom_plan).performClick()
        assertEquals(BloomPlanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The first library chip corresponds to the first profile.
        val profile = FragranceCareLibrary.profiles[0]
        root.findViewById<LinearLayout>(R.id.library_chip_row).getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(profile.name, dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_dialog_subtitle).text.contains(profile.waterIntervalDays.toString()))
        // The dialog holds one section view for each entry of detailSections.
        assertEquals(FragranceCareLibrary.detailSections(profile).size, dialog.findViewById<LinearLayout>(R.id.section_container).childCount)
        dialog.findViewById<View>(R.id.btn_dialog_close).performClick()
        assertFalse(dialog.isShowing)
    }
}
