/*
 * Lets a logged-in user write a new plant-observation diary entry or edit an existing one.
 * onCreate reads launch extras as prefill, then a coroutine loads the plant list and, when
 * editing, the stored entry, which overrides that prefill. Chip rows and the photo preview are
 * redrawn from mutable activity fields that the tap handlers change. A gallery or camera image
 * passes through applyImage before the preview updates. save turns the same fields into a
 * DiaryEntity and adds or updates it based on editId, then closes the screen.
 */
package com.example.androidemptyproject.ui.diary

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.DiaryPhenology
import com.example.androidemptyproject.data.local.DiaryEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.util.PlantImageStorage
import com.example.androidemptyproject.util.UserPrefs
import java.io.File
import kotlinx.coroutines.launch

class WriteDiaryActivity : AppCompatActivity() {
    private lateinit var repo: LocalDataRepository
    private lateinit var plantRow: LinearLayout
    private lateinit var phenoRow: LinearLayout
    private lateinit var ivPhoto: ImageView
    private lateinit var tvPhotoHint: TextView
    /**
     * Zero means a new entry; a positive value loads that entry and makes save call updateDiary
     * instead of addDiary.
     */
    private var editId: Long = 0L
    /**
     * Zero stands for no plant and highlights the "none" chip.
     */
    private var selectedPlantId: Long = 0L
    /**
     * An empty string means no phenology stage is chosen.
     */
    private var selectedPheno: String = ""
    private var plants: List<PlantEntity> = emptyList()
    /**
     * Null means no photo. Otherwise it holds the path returned by PlantImageStorage, or the raw
     * Uri string when that returns null.
     */
    private var imageUri: String? = null
    /**
     * Defaults to the time the screen opens; when editing it is replaced by the stored value, so
     * saving keeps the original timestamp.
     */
    private var createdAt: Long = System.currentTimeMillis()
    /**
     * The TakePicture result is only a Boolean, so the target Uri is kept here between
     * launchCamera and the callback.
     */
    private var pendingCameraUri: Uri? = null

    /**
     * A null uri, which the picker returns on cancel, is ignored.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { applyImage(it) }
    }
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            val uri = pendingCameraUri
            // When the capture fails or is cancelled, imageUri and the preview stay unchanged.
            if (success && uri != null) applyImage(uri)
        }
    /**
     * On denial nothing happens; the camera opens only after the grant.
     */
    private val requestCamera = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean -> if (granted) launchCamera() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The login check runs before the layout is inflated. The return keeps the code below from
        // touching the lateinit views.
        if (!UserPrefs.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_write_diary)
        repo = LocalDataRepository(this)
        editId = intent.getLongExtra(EXTRA_EDIT_ID, 0L)
        selectedPlantId = intent.getLongExtra(EXTRA_PLANT_ID, 0L)
        // These extras only prefill. When editId is positive, values loaded from the stored entry
        // overwrite them below.
        selectedPheno = intent.getStringExtra(EXTRA_PHENOLOGY).orEmpty()

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.write_observe)
        plantRow = findViewById(R.id.plant_chip_row)
        phenoRow = findViewById(R.id.pheno_chip_row)
        ivPhoto = findViewById(R.id.iv_photo)
        tvPhotoHint = findViewById(R.id.tv_photo_hint)

        val etTitle = findViewById<EditText>(R.id.et_title)
        val etContent = findViewById<EditText>(R.id.et_content)
        // A null or blank prefill leaves the field as the layout defines it.
        intent.getStringExtra(EXTRA_TITLE)?.takeIf { it.isNotBlank() }?.let { etTitle.setText(it) }
        intent.getStringExtra(EXTRA_CONTENT)?.takeIf { it.isNotBlank() }?.let { etContent.setText(it) }

        findViewById<View>(R.id.box_photo).setOnClickListener { showPickSource() }
        findViewById<TextView>(R.id.btn_save).setOnClickListener { save(etTitle, etContent) }

        // This runs after onCreate returns, so the chip rows stay empty until the plants load. If
        // getDiary returns null, the prefill values remain, but editId stays positive and save
        // still updates.
        lifecycleScope.launch {
            plants = repo.allPlants()
            if (editId > 0L) {
                repo.getDiary(editId)?.let { entry ->
                    createdAt = entry.createdAt
                    selectedPlantId = entry.plantId
                    selectedPheno = entry.phenology
                    imageUri = entry.imageUri
                    etTitle.setText(entry.title)
                    etContent.setText(entry.content)
                    // A value of 0 counts as not recorded and leaves the field empty. This mirrors
                    // save, where empty input becomes 0.
                    if (entry.heightCm > 0) {
                        findViewById<EditText>(R.id.et_height).setText(entry.heightCm.toString())
                    }
                    if (entry.leafCount > 0) {
                        findViewById<EditText>(R.id.et_leaf_count).setText(entry.leafCount.toString())
                    }
                    bindPhoto()
                }
            }
            bindPlantChips()
            bindPhenoChips()
        }
    }

    /**
     * When imageUri is null or blank, the view and hint are left as they are. Otherwise Coil loads
     * the image asynchronously and the hint is hidden.
     */
    private fun bindPhoto() {
        val uri = imageUri
        if (!uri.isNullOrBlank()) {
            Coil.imageLoader(ivPhoto.context).enqueue(
                ImageRequest.Builder(ivPhoto.context).data(uri).target(ivPhoto).build()
            )
            tvPhotoHint.visibility = View.GONE
        }
    }

    /**
     * The whole row is rebuilt on every tap. It starts with the "none" chip for id 0, followed by
     * one chip per plant, and only the chip matching selectedPlantId is shown selected. For
     * example, with selectedPlantId 5 and plants 3 and 5, the second plant chip is highlighted.
     * The "none" chip is added even when the no-plants hint is visible.
     */
    private fun bindPlantChips() {
        plantRow.removeAllViews()
        findViewById<View>(R.id.tv_no_plants).visibility =
            if (plants.isEmpty()) View.VISIBLE else View.GONE
        plantRow.addView(
            ObserveChips.textChip(this, getString(R.string.diary_plant_none), selectedPlantId == 0L) {
                selectedPlantId = 0L
                bindPlantChips()
            }
        )
        for (p in plants) {
            plantRow.addView(
                ObserveChips.textChip(this, p.name, selectedPlantId == p.id) {
                    selectedPlantId = p.id
                    bindPlantChips()
                }
            )
        }
    }

    /**
     * There is one chip per key in DiaryPhenology.all, each labelled through labelRes, and rebuilt
     * on each tap like the plant row.
     */
    private fun bindPhenoChips() {
        phenoRow.removeAllViews()
        for (key in DiaryPhenology.all) {
            phenoRow.addView(
                ObserveChips.textChip(this, getString(DiaryPhenology.labelRes(key)), selectedPheno == key) {
                    // Tapping the selected chip again clears the selection
                    selectedPheno = if (selectedPheno == key) "" else key
                    bindPhenoChips()
                }
            )
        }
    }

    private fun save(etTitle: EditText, etContent: EditText) {
        val title = etTitle.text.toString().trim()
        val content = etContent.text.toString().trim()
        // Only the title is required; the content may be empty after trimming.
        if (title.isEmpty()) { Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show(); return }
        // Empty or non-integer input is stored as 0. For example, "12.5" fails toIntOrNull and
        // saves 0.
        val heightCm = findViewById<EditText>(R.id.et_height).text.toString().toIntOrNull() ?: 0
        val leafCount = findViewById<EditText>(R.id.et_leaf_count).text.toString().toIntOrNull() ?: 0
        val entry = DiaryEntity(
            id = if (editId > 0L) editId else 0L,
            title = title,
            content = content,
            imageUri = imageUri,
            createdAt = createdAt,
            plantId = selectedPlantId,
            phenology = selectedPheno,
            heightCm = heightCm,
            leafCount = leafCount
        )
        // finish runs inside the coroutine, after the repository call returns, so the screen
        // closes only once the write has finished.
        lifecycleScope.launch {
            if (editId <= 0L) {
                repo.addDiary(entry)
                Toast.makeText(this@WriteDiaryActivity, R.string.diary_saved, Toast.LENGTH_SHORT).show()
            } else {
                repo.updateDiary(entry)
                Toast.makeText(this@WriteDiaryActivity, R.string.diary_updated, Toast.LENGTH_SHORT).show()
            }
            finish()
        }
    }

    private fun showPickSource() {
        // Index 0 opens the image content picker; any other index goes to the camera path.
        val items = arrayOf("相册", "拍照")
        AlertDialog.Builder(this)
            .setItems(items) { _, which ->
                if (which == 0) pickImage.launch("image/*") else requestCameraIfNeeded()
            }
            .show()
    }

    /**
     * Skips the permission prompt when CAMERA is already granted.
     */
    private fun requestCameraIfNeeded() {
        val perm = Manifest.permission.CAMERA
        if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            requestCamera.launch(perm)
        }
    }

    private fun launchCamera() {
        // The timestamp gives each capture its own file in cacheDir. FileProvider needs a provider
        // declared with the "$packageName.fileprovider" authority and covering that directory, or
        // getUriForFile throws.
        val file = File(cacheDir, "observe_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        pendingCameraUri = uri
        takePicture.launch(uri)
    }

    private fun applyImage(uri: Uri) {
        // When PlantImageStorage.persistImage returns null, the original Uri string is kept
        // instead.
        imageUri = PlantImageStorage.persistImage(this, uri) ?: uri.toString()
        bindPhoto()
    }

    companion object {
        /**
         * Builds the launch intent that onCreate reads. Null strings become null extras, which
         * read back as null, or as an empty string for phenology after orEmpty.
         */
        fun intent(
            context: Context,
            editId: Long = 0L,
            plantId: Long = 0L,
            title: String? = null,
            content: String? = null,
            phenology: String? = null
        ) = Intent(context, WriteDiaryActivity::class.java).apply {
            putExtra(EXTRA_EDIT_ID, editId)
            putExtra(EXTRA_PLANT_ID, plantId)
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_CONTENT, content)
            putExtra(EXTRA_PHENOLOGY, phenology)
        }

        /**
         * These keys are shared by intent() and onCreate, so any change must keep both in step.
         */
        const val EXTRA_EDIT_ID = "edit_id"
        const val EXTRA_PLANT_ID = "plant_id"
        const val EXTRA_TITLE = "prefill_title"
        const val EXTRA_CONTENT = "prefill_content"
        const val EXTRA_PHENOLOGY = "phenology"
    }
}
