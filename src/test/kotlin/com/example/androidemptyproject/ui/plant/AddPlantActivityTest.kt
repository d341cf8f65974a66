/*
 * Robolectric tests for AddPlantActivity. One test fills every field, picks a cover through a
 * faked content result and checks the stored plant; the other checks that a blank name is refused.
 * setUp resets the database and makes a new LocalDataRepository, which the tests read after the
 * screen acts to see what was stored. The save completes after submit returns, so both tests wait
 * with TestSupport.waitUntil before asserting.
 */
package com.example.androidemptyproject.ui.plant

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.google.android.flexbox.FlexboxLayout
import com.example.androidemptyproject.util.PlantTagPrefs
import java.io.File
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddPlantActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Recreated in each setUp after the reset, so it reads an empty database.
     */
    private lateinit var repo: LocalDataRepository

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
    }

    @Test
    fun savesNameTagsNoteAndCoverThenCloses() {
        val activity = Robolectric.buildActivity(AddPlantActivity::class.java).setup().get()
        val chips = activity.findViewById<FlexboxLayout>(R.id.flex_chips)
        // There must be one chip per selectable tag, in the same order, so a chip index maps to
        // allSelectableTags at that index.
        assertEquals(PlantTagPrefs.allSelectableTags(), (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() })
        // Selects the chip at index 1. The saved tag list expects that tag first, before the typed
        // one.
        chips.getChildAt(1).performClick()
        // The spaces around the name are expected to be trimmed, giving 栀子花 in the stored plant.
        activity.findViewById<EditText>(R.id.et_name).setText("  栀子花 ")
        activity.findViewById<EditText>(R.id.et_tag).setText("卧室")
        activity.findViewById<View>(R.id.btn_add_tag).performClick()
        activity.findViewById<EditText>(R.id.et_note).setText("朋友送的")

        // A small file with known bytes is what the picker will return, so the saved cover can be
        // compared byte for byte.
        val photo = File(app.cacheDir, "pick.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        activity.findViewById<View>(R.id.box_avatar).performClick()
        // Clicking the avatar box must start a request for result. receiveResult needs this
        // request to route the answer back to the activity.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Delivers RESULT_OK with the file Uri, as if the user had picked that file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_avatar_hint).visibility)

        activity.findViewById<View>(R.id.btn_submit).performClick()
        // Finishing marks the end of the save, so the repository is read only after it.
        TestSupport.waitUntil { activity.isFinishing }
        // single() also checks that exactly one plant was stored.
        val plant = runBlocking { repo.allPlants() }.single()
        assertEquals("栀子花", plant.name)
        assertEquals(listOf(PlantTagPrefs.allSelectableTags()[1], "卧室"), plant.tagList())
        assertEquals("朋友送的", plant.note)
        // coverUri holds a file path whose bytes must match the picked file.
        assertTrue(File(plant.coverUri!!).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        // The typed tag is offered for the next plant.
        assertTrue("卧室" in PlantTagPrefs.allSelectableTags())
    }

    @Test
    fun blankNameShowsNameRequiredAndSavesNothing() {
        val activity = Robolectric.buildActivity(AddPlantActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_name).setText("   ")
        activity.findViewById<View>(R.id.btn_submit).performClick()
        // The toast may appear after the click returns, so the test waits for it before comparing
        // its text.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.name_required), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(0, runBlocking { repo.allPlants() }.size)
    }
}
