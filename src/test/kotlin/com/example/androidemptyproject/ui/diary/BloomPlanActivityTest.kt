/*
 * Drives BloomPlanActivity under Robolectric against a freshly reset local database, and checks
 * the result both in the on-screen RecyclerView rows and in LocalDataRepository. Each test seeds
 * data through the repository, builds the activity, and then waits with TestSupport.waitUntil for
 * the asynchronous load to reach the views before it clicks or asserts. One test takes a plan
 * through add, tick and delete. The other checks that plans are ordered by target time and shows
 * the overdue, today and days-left status text.
 */
package com.example.androidemptyproject.ui.diary

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.data.local.BloomPlanEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.util.CareScheduleHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BloomPlanActivityTest {

    /**
     * This is a getter, so the Robolectric application is read on each use rather than stored in a
     * field.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repo: LocalDataRepository
    /**
     * One day in milliseconds, used to place plan targets whole days away from the start of today.
     */
    private val day = 86_400_000L

    @Before
    fun setUp() {
        // The database is cleared before the repository is built, so the zero-plan count asserted
        // below starts from nothing.
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
    }

    /**
     * Returns the RecyclerView's attached child views in layout order, so index 0 is the top row
     * shown.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun addTickAndDeleteAPlan() {
        val plantId = runBlocking { repo.addPlant(PlantEntity(name = "茉莉")) }
        val activity = Robolectric.buildActivity(BloomPlanActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.plan_list)
        // The empty label becoming visible shows that the first load has finished with no plans.
        TestSupport.waitUntil { activity.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }

        // Blank title: refused.
        activity.findViewById<View>(R.id.btn_save_plan).performClick()
        // A refused save must write nothing, checked straight against the repository.
        assertEquals(app.getString(R.string.bloom_plan_need_title), ShadowToast.getTextOfLatestToast())
        assertEquals(0, runBlocking { repo.allBloomPlans() }.size)

        activity.findViewById<EditText>(R.id.et_title).setText("茉莉夏花")
        activity.findViewById<LinearLayout>(R.id.stage_row).getChildAt(1).performClick() // 孕蕾
        // Waits for the plant chips to load. With one seeded plant the row holds two chips, and
        // the plant is the one at index 1.
        TestSupport.waitUntil { activity.findViewById<LinearLayout>(R.id.plant_chip_row).childCount == 2 }
        activity.findViewById<LinearLayout>(R.id.plant_chip_row).getChildAt(1).performClick()
        activity.findViewById<View>(R.id.btn_save_plan).performClick()
        // One row appearing shows the save went through and the list was refreshed.
        TestSupport.waitUntil { list.childCount == 1 }
        val plan = runBlocking { repo.allBloomPlans() }.single()
        assertEquals(BloomPlanEntity.STAGE_BUD, plan.stage)
        assertEquals(plantId, plan.plantId)
        val row = rows(list)[0]
        assertEquals("茉莉夏花", row.text(R.id.tv_title))
        assertTrue(row.text(R.id.tv_date).endsWith("· 茉莉"))
        // No date was touched in the form, so the new plan reads 7 days left.
        assertEquals(app.getString(R.string.bloom_plan_days, 7), row.text(R.id.tv_status))
        assertEquals(app.getString(R.string.bloom_plan_stage, app.getString(R.string.bloom_stage_bud)), row.text(R.id.tv_label))

        row.findViewById<View>(R.id.btn_check).performClick()
        // Ticking adds the plan's current stage to its checked list. The button label only
        // switches once the refreshed row is bound, so the test waits for it.
        TestSupport.waitUntil { rows(list)[0].text(R.id.btn_check) == app.getString(R.string.bloom_plan_checked) }
        assertEquals(listOf(BloomPlanEntity.STAGE_BUD), runBlocking { repo.allBloomPlans() }.single().checkedList())

        rows(list)[0].findViewById<View>(R.id.btn_delete).performClick()
        // Deletion is confirmed by the list emptying and the empty label returning.
        TestSupport.waitUntil { list.childCount == 0 && activity.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
    }

    @Test
    fun plansListNearestFirstWithOverdueTodayAndDaysLeft() {
        // Targets are offsets from the start of today, so the status text does not depend on when
        // the test runs.
        val today = CareScheduleHelper.startOfDay()
        runBlocking {
            // Three days plus one hour ahead still reads as 3 days, one minute past midnight reads
            // as today, and two days back reads as 2 days overdue.
            repo.addBloomPlan(BloomPlanEntity(title = "later", targetMillis = today + 3 * day + 3_600_000, stage = BloomPlanEntity.STAGE_BLOOM))
            repo.addBloomPlan(BloomPlanEntity(title = "now", targetMillis = today + 60_000, stage = BloomPlanEntity.STAGE_SOW))
            repo.addBloomPlan(BloomPlanEntity(title = "past", targetMillis = today - 2 * day, stage = BloomPlanEntity.STAGE_HARVEST))
        }
        val activity = Robolectric.buildActivity(BloomPlanActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.plan_list)
        TestSupport.waitUntil { list.childCount == 3 }
        // Rows run from the earliest target to the latest, whatever the insertion order, so the
        // overdue plan comes first.
        assertEquals(listOf("past", "now", "later"), rows(list).map { it.text(R.id.tv_title) })
        assertEquals(
            listOf(app.getString(R.string.bloom_plan_overdue, 2), app.getString(R.string.bloom_plan_today), app.getString(R.string.bloom_plan_days, 3)),
            rows(list).map { it.text(R.id.tv_status) },
        )
    }
}
