/*
 * Exercises WriteDiaryActivity and DiaryDetailActivity under Robolectric with a reset database,
 * and reads results back through LocalDataRepository. Writing needs a saved login: each writing
 * test calls UserPrefs.saveLogin before starting the activity, except the one checking the
 * redirect to LoginActivity. The long test fills the form, feeds a gallery result through the
 * photo dialog and saves. It then reopens the same entry in edit mode to confirm that saving
 * updates it rather than adding a new one. The detail test checks the meta line, the hand-off to
 * edit and the two-step delete.
 */
package com.example.androidemptyproject.ui.diary

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.settle
import com.example.androidemptyproject.data.local.DiaryEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.util.UserPrefs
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DiaryActivitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var repo: LocalDataRepository

    @Before
    fun setUp() {
        TestSupport.resetDatabase()
        repo = LocalDataRepository(app)
    }

    /**
     * Takes the first emission of the diary flow, which is a snapshot of what the database holds
     * at that moment.
     */
    private fun diaries() = runBlocking { repo.observeDiaries().first() }

    /**
     * Defaults to the intent for a new entry; passing an edit intent opens an existing one
     * instead.
     */
    private fun write(intent: Intent = WriteDiaryActivity.intent(app)) =
        Robolectric.buildActivity(WriteDiaryActivity::class.java, intent).setup().get()

    private fun Activity.edit(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun writingNeedsLogin() {
        // No login was saved in this test, so the activity finishes at once and starts the login
        // screen instead.
        val a = write()
        assertTrue(a.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun blankTitleSavesNothing() {
        UserPrefs.saveLogin(LoginData("token"))
        val a = write()
        // A title made only of whitespace counts as blank, even though the content is filled.
        a.edit(R.id.et_title, "   ")
        a.edit(R.id.et_content, "只有内容")
        a.findViewById<View>(R.id.btn_save).performClick()
        settle { true }
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast())
        // The activity stays open after the refusal, so the form can still be corrected.
        assertFalse(a.isFinishing)
        assertTrue(diaries().isEmpty())
    }

    @Test
    fun newDiaryWithPlantPhenologyMeasuresAndPhotoThenEdited() {
        UserPrefs.saveLogin(LoginData("token"))
        val plantId = runBlocking { repo.addPlant(PlantEntity(name = "茉莉")) }
        val a = write()
        val plantRow = a.findViewById<LinearLayout>(R.id.plant_chip_row)
        // One plant is seeded, so the row is ready at two chips and the plant sits at index 1.
        settle { plantRow.childCount == 2 }
        a.edit(R.id.et_title, "茉莉现蕾")
        a.edit(R.id.et_content, "顶端冒出三个花苞")
        plantRow.getChildAt(1).performClick()
        // The phenology chip at index 2 is stored as flower_bud, as asserted after saving.
        a.findViewById<LinearLayout>(R.id.pheno_chip_row).getChildAt(2).performClick()
        // Height and leaf count are typed as text and read back as the ints 25 and 40.
        a.edit(R.id.et_height, "25")
        a.edit(R.id.et_leaf_count, "40")

        // gallery: the picked image is copied into app storage
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        a.findViewById<View>(R.id.box_photo).performClick()
        // The photo box opens a dialog listing sources. Item 0 leads to an ACTION_GET_CONTENT
        // request, as asserted next.
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        sources.performItemClick(sources.adapter.getView(0, null, sources), 0, 0)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // No real picker runs, so the result is delivered by hand as a file URI pointing to the
        // three-byte image.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_photo_hint).visibility)

        a.findViewById<View>(R.id.btn_save).performClick()
        settle { a.isFinishing }
        val saved = diaries().single()
        assertEquals("茉莉现蕾", saved.title)
        assertEquals("顶端冒出三个花苞", saved.content)
        assertEquals(plantId, saved.plantId)
        assertEquals("flower_bud", saved.phenology)
        assertEquals(25, saved.heightCm)
        assertEquals(40, saved.leafCount)
        // The stored path lies under filesDir rather than at the picked cache file, and its length
        // of 3 shows that the bytes were copied.
        assertTrue(saved.imageUri!!.startsWith(app.filesDir.path))
        assertEquals(3L, File(saved.imageUri!!).length())

        // edit: the stored entry fills the form and is updated, not added
        val e = write(WriteDiaryActivity.intent(app, editId = saved.id))
        // The form fills asynchronously from the database, so the test waits for the stored title
        // before editing it.
        settle { e.findViewById<EditText>(R.id.et_title).text.toString() == "茉莉现蕾" }
        assertEquals("40", e.findViewById<EditText>(R.id.et_leaf_count).text.toString())
        e.edit(R.id.et_title, "茉莉现蕾·第二天")
        e.findViewById<View>(R.id.btn_save).performClick()
        settle { e.isFinishing }
        val updated = diaries().single()
        assertEquals("茉莉现蕾·第二天", updated.title)
        // Equality with a copy of the saved entity shows that only the title changed, while id,
        // plant, phenology, measures and image were all kept.
        assertEquals(saved.copy(title = "茉莉现蕾·第二天"), updated)
    }

    @Test
    fun detailShowsMetaPhenologyEditsAndDeletesAfterConfirm() {
        val plantId = runBlocking { repo.addPlant(PlantEntity(name = "栀子")) }
        val id = runBlocking {
            repo.addDiary(DiaryEntity(title = "栀子开花", content = "香", plantId = plantId, phenology = "bloom", heightCm = 30))
        }
        val a = Robolectric.buildActivity(
            DiaryDetailActivity::class.java,
            Intent(app, DiaryDetailActivity::class.java).putExtra(DiaryDetailActivity.EXTRA_ID, id),
        ).setup().get()
        val meta = a.findViewById<TextView>(R.id.tv_meta)
        // The meta line fills after an asynchronous load, so the checks wait for it to be
        // non-empty.
        settle { meta.text.isNotEmpty() }
        assertEquals("栀子开花", a.findViewById<TextView>(R.id.tv_title).text.toString())
        // The meta line ends with the plant name and then the height in cm; nothing before the
        // first separator is asserted.
        assertTrue(meta.text.endsWith(" · 栀子 · 30 cm"))
        // The stored phenology value bloom is shown as its display label.
        assertEquals("开花", a.findViewById<TextView>(R.id.tv_pheno).text.toString())
        // With no image stored, the cover view is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_cover).visibility)

        a.findViewById<View>(R.id.btn_edit).performClick()
        // Edit passes the diary id to WriteDiaryActivity under EXTRA_EDIT_ID.
        assertEquals(id, shadowOf(a).nextStartedActivity.getLongExtra(WriteDiaryActivity.EXTRA_EDIT_ID, 0))

        a.findViewById<View>(R.id.btn_delete).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling the confirmation leaves the diary in place. Only the positive button deletes
        // it and then closes the detail screen.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(1, diaries().size)
        a.findViewById<View>(R.id.btn_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { a.isFinishing }
        assertNull(runBlocking { repo.getDiary(id) })
    }
}
