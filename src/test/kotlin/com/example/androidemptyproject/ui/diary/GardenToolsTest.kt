/*
 * Covers four garden helpers under Robolectric with a reset database: the due-watering list in
 * DewCareActivity, the one-day skip in DewSkipStore, FertGuideActivity and LeafClinicActivity.
 * Plants are seeded through LocalDataRepository with a last care time and a watering interval.
 * Each screen is then started and checked through its views, its toasts, the intents it starts and
 * the repository rows it writes. The DewCare tests read the RecyclerView through dewRows and
 * dewRow, which tell header rows from plant rows by whether a name view exists. Data reaches the
 * views asynchronously, so each check on loaded data waits with settle first.
 */
package com.example.androidemptyproject.ui.diary

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.settle
import com.example.androidemptyproject.data.DewCareTips
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.ui.main.MainActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.util.DewSkipStore
import com.example.androidemptyproject.util.UserPrefs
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GardenToolsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val day = TimeUnit.DAYS.toMillis(1)
    private lateinit var repo: LocalDataRepository

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
    }

    /**
     * Builds the activity through setup(), which runs it up to resumed, and returns the instance.
     */
    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()

    /**
     * A lastCareAt of 0 marks a plant that was never cared for, and the interval defaults to 3
     * days. Returns the new plant's id.
     */
    private fun plant(name: String, lastCareAt: Long = 0L, interval: Int = 3) =
        runBlocking { repo.addPlant(PlantEntity(name = name, lastCareAt = lastCareAt, waterIntervalDays = interval)) }

    /**
     * Finds a chip in a row by its exact label. first throws if no chip matches, which fails the
     * test.
     */
    private fun chip(a: Activity, row: Int, label: String) =
        a.findViewById<LinearLayout>(row).let { r ->
            (0 until r.childCount).map { r.getChildAt(it) as TextView }.first { it.text == label }
        }

    /** name → status line of each plant row shown, header rows as "header". */
    private fun dewRows(a: Activity): Map<String, String> = a.findViewById<RecyclerView>(R.id.rv_care).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.associate { v ->
            val name = v.findViewById<TextView>(R.id.tv_name)
            // A row without a name view is treated as a header. Because headers become map keys,
            // several headers would collapse into one entry.
            if (name == null) "header" to "" else name.text.toString() to v.findViewById<TextView>(R.id.tv_status).text.toString()
        }
    }

    /**
     * Uses a safe call because header rows have no name view.
     */
    private fun dewRow(a: Activity, name: String): View = a.findViewById<RecyclerView>(R.id.rv_care).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name)?.text == name }
    }

    @Test
    fun dewCareListsDuePlantsThenWaterSkipAndNote() {
        // Never watered is due, and 5 days after care with a 3-day interval is past due. The plant
        // cared for just now is not due, so only two rows show at first.
        val never = plant("茉莉")
        val late = plant("栀子", lastCareAt = System.currentTimeMillis() - 5 * day)
        plant("绿萝", lastCareAt = System.currentTimeMillis())
        val a = start(DewCareActivity::class.java)
        settle { dewRows(a).size == 2 }
        assertEquals(mapOf("茉莉" to "今天该浇水", "栀子" to "已超过浇水间隔"), dewRows(a))

        dewRow(a, "栀子").findViewById<View>(R.id.btn_note).performClick()
        // The note button opens the diary writer with the plant's id.
        assertEquals(late, shadowOf(a).nextStartedActivity.getLongExtra(WriteDiaryActivity.EXTRA_PLANT_ID, 0))

        dewRow(a, "茉莉").findViewById<View>(R.id.btn_water).performClick()
        // Watering removes the plant from the due list and writes exactly one care log of type
        // water.
        settle { dewRows(a).keys == setOf("栀子") }
        assertEquals("已记录浇水", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("water"), runBlocking { repo.careLogs(never).first() }.map { it.type })

        // with nothing left due, every plant is listed under a header with its state
        dewRow(a, "栀子").findViewById<View>(R.id.btn_skip).performClick()
        // Four rows means one header plus all three plants.
        settle { dewRows(a).size == 4 }
        assertTrue(DewSkipStore.isSkipped(late))
        assertEquals(
            mapOf("header" to "", "茉莉" to "今天已浇水", "栀子" to "今天已跳过", "绿萝" to "3 天后浇水"),
            dewRows(a),
        )
        // The plant that is not due has its skip button hidden.
        assertEquals(View.GONE, dewRow(a, "绿萝").findViewById<View>(R.id.btn_skip).visibility)
    }

    @Test
    fun skipLastsOneDayAndWateringClearsIt() {
        // A fixed clock value lets the skip window be probed at its exact edges: still skipped one
        // millisecond before a full day, and no longer skipped at exactly one day.
        val now = 1_000_000L
        DewSkipStore.skipOneDay(7, now)
        assertTrue(DewSkipStore.isSkipped(7, now + day - 1))
        assertTrue(!DewSkipStore.isSkipped(7, now + day))
        // Clearing ends the skip at once, even inside the day.
        DewSkipStore.clear(7)
        assertTrue(!DewSkipStore.isSkipped(7, now))
    }

    @Test
    fun dewCareEmptyGardenShowsTipsCardsAndWaysOut() {
        // No plants are seeded, so the empty panel shows in place of the list.
        val a = start(DewCareActivity::class.java)
        val panel = a.findViewById<View>(R.id.empty_panel)
        settle { panel.visibility == View.VISIBLE }
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_care).visibility)
        // The tip list holds one view per general tip.
        assertEquals(DewCareTips.general.size, a.findViewById<LinearLayout>(R.id.tip_list).childCount)
        assertEquals(8, a.findViewById<LinearLayout>(R.id.card_chip_row).childCount)

        // Logged out: login first, then the deferred add opens once.
        a.findViewById<View>(R.id.btn_empty_add).performClick()
        // While logged out, the add button asks for login with a result instead of opening the add
        // screen.
        val login = shadowOf(a).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        UserPrefs.saveLogin(LoginData("token"))
        // The login result carries the success extra, and the activity then runs the add it had
        // put off.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra("extra_login_success", true))
        // Most recent first: the add, once, after the login.
        val started = generateSequence { shadowOf(a).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(AddPlantActivity::class.java.name, LoginActivity::class.java.name), started)
        a.findViewById<View>(R.id.btn_empty_add).performClick()
        // Now that the user is logged in, the add screen opens directly.
        assertEquals(AddPlantActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        a.findViewById<View>(R.id.btn_empty_garden).performClick()
        val garden = shadowOf(a).nextStartedActivity
        assertEquals(MainActivity::class.java.name, garden.component!!.className)
        // The garden button returns to MainActivity on the discover tab and finishes this screen.
        assertEquals(R.id.tab_discover, garden.getIntExtra(MainActivity.EXTRA_INITIAL_TAB, 0))
        assertTrue(a.isFinishing)
    }

    @Test
    fun fertGuideAdvisesByStageAndTypeAndLogsForPickedPlant() {
        // With no plants, the stage chips still load but logging fertilizer is refused with a
        // toast.
        val empty = start(FertGuideActivity::class.java)
        settle { empty.findViewById<LinearLayout>(R.id.stage_row).childCount == 4 }
        empty.findViewById<View>(R.id.btn_log_fert).performClick()
        assertEquals("请先添加或选择一株植物", ShadowToast.getTextOfLatestToast())

        plant("茉莉")
        val second = plant("绿萝")
        val a = start(FertGuideActivity::class.java)
        val title = a.findViewById<TextView>(R.id.tv_fert_title)
        // This is the title for the default stage and type once plants load. The first plant chip
        // is selected, which shows in its leaf_dark text color.
        settle { title.text == "香花展叶期" }
        val firstChip = a.findViewById<LinearLayout>(R.id.plant_chip_row).getChildAt(0) as TextView
        assertEquals(a.getColor(R.color.leaf_dark), firstChip.currentTextColor)
        chip(a, R.id.stage_row, "孕蕾期").performClick()
        chip(a, R.id.type_row, "观叶").performClick()
        // Changing stage and type updates the advice straight away, without waiting.
        assertEquals("观叶维持", title.text)
        assertEquals("配方：低氮高钾", a.findViewById<TextView>(R.id.tv_fert_formula).text)
        chip(a, R.id.plant_chip_row, "绿萝").performClick()
        a.findViewById<View>(R.id.btn_log_fert).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "已记录施肥" }
        val log = runBlocking { repo.careLogs(second).first() }.single()
        // The log's note is the formula, and its creation time becomes the picked plant's last
        // care time.
        assertEquals("fertilize" to "低氮高钾", log.type to log.note)
        assertEquals(log.createdAt, runBlocking { repo.getPlant(second) }!!.lastCareAt)
    }

    @Test
    fun leafClinicAdvisesSavesObservationAndMarksSick() {
        val id = plant("栀子")
        val a = start(LeafClinicActivity::class.java)
        // The part row loads three chips, and the advice block stays hidden until a symptom is
        // picked.
        settle { a.findViewById<LinearLayout>(R.id.part_row).childCount == 3 }
        assertEquals(View.GONE, a.findViewById<View>(R.id.advice_block).visibility)
        chip(a, R.id.part_row, "叶片").performClick()
        // Picking a part fills the symptom row with four chips.
        assertEquals(4, a.findViewById<LinearLayout>(R.id.symptom_row).childCount)
        chip(a, R.id.symptom_row, "黄叶").performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.advice_block).visibility)
        assertEquals("湿则停浇，干透再浇透", a.findViewById<TextView>(R.id.tv_hint_water).text)

        // Saving the observation opens WriteDiaryActivity with the plant, the symptom as title,
        // the advice text and the fall phenology prefilled.
        a.findViewById<View>(R.id.btn_save_observe).performClick()
        val note = shadowOf(a).nextStartedActivity
        assertEquals(WriteDiaryActivity::class.java.name, note.component!!.className)
        assertEquals(id, note.getLongExtra(WriteDiaryActivity.EXTRA_PLANT_ID, 0))
        assertEquals("黄叶", note.getStringExtra(WriteDiaryActivity.EXTRA_TITLE))
        assertTrue(note.getStringExtra(WriteDiaryActivity.EXTRA_CONTENT)!!.startsWith("先摸盆土"))
        assertEquals("fall", note.getStringExtra(WriteDiaryActivity.EXTRA_PHENOLOGY))

        a.findViewById<View>(R.id.btn_mark_sick).performClick()
        // Marking the plant sick changes its status in the database; settle polls until the change
        // arrives.
        settle { runBlocking { repo.getPlant(id) }!!.status == PlantEntity.STATUS_SICK }
    }
}
