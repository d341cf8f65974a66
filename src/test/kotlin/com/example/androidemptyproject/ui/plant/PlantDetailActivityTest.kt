/*
 * Robolectric tests for PlantDetailActivity against one plant, which setUp stores as dormant and
 * every test opens through PlantDetailActivity.intent. The tests drive the quick care buttons, the
 * interval and status bottom sheets, the log list and the more menu. They then check both the
 * views and the repository: logs() takes a snapshot of the plant's care log flow, and getPlant
 * reads the stored row. Sheets and dialogs are fetched as the latest dialog Robolectric recorded,
 * so each one is read right after the click that opens it.
 */
package com.example.androidemptyproject.ui.plant

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlantDetailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repo: LocalDataRepository
    /**
     * Set in setUp to the id that addPlant returns, and used by open() and logs().
     */
    private var plantId = 0L

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
        // Only name and status are given, so the other fields keep PlantEntity's defaults. The
        // screen is expected to show these as 3 and 14 days.
        plantId = runBlocking { repo.addPlant(PlantEntity(name = "栀子花", status = PlantEntity.STATUS_DORMANT)) }
    }

    private fun open(): PlantDetailActivity {
        val a = Robolectric.buildActivity(PlantDetailActivity::class.java, PlantDetailActivity.intent(app, plantId)).setup().get()
        // The name view stays empty until the plant has loaded, so a non-empty name marks the
        // screen as ready.
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.tv_name).text.isNotEmpty() }
        return a
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * first() takes one emission, a snapshot at the moment of the call, so logs() is called again
     * after each change.
     */
    private fun logs() = runBlocking { repo.careLogs(plantId).first() }

    @Test
    fun showsPlantAndQuickCareAddsLogsThatCanBeDeleted() {
        val a = open()
        assertEquals("栀子花", a.text(R.id.tv_name))
        assertEquals(app.getString(R.string.status_dormant), a.text(R.id.tv_status_hero))
        assertTrue(a.text(R.id.tv_added_date).isNotEmpty())
        assertEquals("每 3 天浇水 · 每 14 天施肥", a.text(R.id.tv_care_intervals))

        a.findViewById<View>(R.id.btn_water).performClick()
        // The success overlay and the log count update separately, so the test waits for each one.
        TestSupport.waitUntil { a.findViewById<View>(R.id.overlay_success).visibility == View.VISIBLE }
        TestSupport.waitUntil { a.text(R.id.tv_log_count) == "1" }
        assertEquals("已记录浇水", a.text(R.id.tv_success_msg))
        a.findViewById<View>(R.id.btn_repot).performClick()
        TestSupport.waitUntil { a.text(R.id.tv_log_count) == "2" }
        // Logs are expected newest first, so repot, which was done second, comes before water.
        assertEquals(listOf("repot", "water"), logs().map { it.type })

        val rv = a.findViewById<RecyclerView>(R.id.rv_logs)
        // Waiting for two laid-out rows makes getChildAt(0) the newest log, repot, so deleting it
        // leaves only water.
        TestSupport.waitUntil { rv.childCount == 2 }
        rv.getChildAt(0).findViewById<View>(R.id.btn_delete).performClick()
        TestSupport.waitUntil { a.text(R.id.tv_log_count) == "1" }
        assertEquals(listOf("water"), logs().map { it.type })
    }

    @Test
    fun intervalSheetClampsAndFallsBack() {
        val a = open()
        // Each call reopens the sheet from the intervals label, fills both fields and saves. It
        // waits for the sheet to close so the repository is read after the save.
        fun save(water: String, fert: String) {
            a.findViewById<View>(R.id.tv_care_intervals).performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<EditText>(R.id.et_water_days).setText(water)
            sheet.findViewById<EditText>(R.id.et_fertilize_days).setText(fert)
            sheet.findViewById<View>(R.id.btn_save_intervals).performClick()
            TestSupport.waitUntil { !sheet.isShowing }
        }
        save("100", "abc")
        var p = runBlocking { repo.getPlant(plantId)!! }
        assertEquals(60 to 14, p.waterIntervalDays to p.fertilizeIntervalDays)
        save("0", "95")
        p = runBlocking { repo.getPlant(plantId)!! }
        assertEquals(1 to 90, p.waterIntervalDays to p.fertilizeIntervalDays)
        save("", "30")
        p = runBlocking { repo.getPlant(plantId)!! }
        assertEquals(3 to 30, p.waterIntervalDays to p.fertilizeIntervalDays)
        assertEquals("每 3 天浇水 · 每 30 天施肥", a.text(R.id.tv_care_intervals))
    }

    @Test
    fun statusSheetNeedsAPhotoThenSavesStatusAndLogsIt() {
        val a = open()
        a.findViewById<View>(R.id.btn_status).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet opens with the plant's current status, dormant, already selected.
        assertTrue(sheet.findViewById<RadioButton>(R.id.rb_dormant).isChecked)
        val save = sheet.findViewById<View>(R.id.btn_save)
        assertFalse(save.isEnabled)
        // performClick runs the click listener even on a disabled view. This checks that the
        // listener itself refuses to save without a photo, showing a toast and writing no log.
        save.performClick()
        assertEquals(app.getString(R.string.photo_required), ShadowToast.getTextOfLatestToast())
        assertEquals(0, logs().size)

        sheet.findViewById<View>(R.id.box_photo).performClick()
        // Taps the first entry of the photo source dialog, which is expected to start the request
        // for result taken on the next line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(0)
        val pick = shadowOf(a).nextStartedActivityForResult
        val photo = File(app.cacheDir, "leaf.jpg").apply { writeBytes(byteArrayOf(9)) }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The save button turns on once a photo has been received.
        assertTrue(save.isEnabled)

        sheet.findViewById<RadioButton>(R.id.rb_sick).isChecked = true
        sheet.findViewById<EditText>(R.id.et_desc).setText("叶子发黄")
        save.performClick()
        TestSupport.waitUntil { !sheet.isShowing }
        assertEquals(PlantEntity.STATUS_SICK, runBlocking { repo.getPlant(plantId)!!.status })
        assertEquals(app.getString(R.string.status_sick), a.text(R.id.tv_status_hero))
        // The change must also be logged once, as type status, with the typed description as its
        // note and a photo path that exists on disk.
        val log = logs().single()
        assertEquals("status" to "叶子发黄", log.type to log.note)
        assertTrue(File(log.photoUri!!).exists())

        // Saving intervals afterwards keeps the status just saved.
        a.findViewById<View>(R.id.tv_care_intervals).performClick()
        val intervals = ShadowDialog.getLatestDialog()
        // Saves with the fields as the sheet fills them, without typing anything.
        intervals.findViewById<View>(R.id.btn_save_intervals).performClick()
        TestSupport.waitUntil { !intervals.isShowing }
        assertEquals(PlantEntity.STATUS_SICK, runBlocking { repo.getPlant(plantId)!!.status })
    }

    @Test
    fun deleteAsksThenRemovesPlantAndLogs() {
        val a = open()
        a.findViewById<View>(R.id.btn_water).performClick()
        TestSupport.waitUntil { logs().size == 1 }
        // The more button opens a popup menu. Its listener is then called directly with the menu
        // item whose id is 1, which is expected to ask for deletion.
        a.findViewById<View>(R.id.btn_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(1))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { a.isFinishing }
        // Both the plant and its care logs must be gone after the confirmation.
        assertNull(runBlocking { repo.getPlant(plantId) })
        assertEquals(0, logs().size)
    }
}
