/*
 * Collects a new plant's name, tags, note and cover photo and inserts one PlantEntity through
 * LocalDataRepository. The tag selection lives in selectedTags, and the chip row is redrawn from
 * it after every change. coverUri is set only by the picker callback. save checks the name and
 * adds any tag still sitting in the input. It then writes on lifecycleScope and closes only after
 * the insert returns.
 */
package com.example.androidemptyproject.ui.plant

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.diary.ObserveChips
import com.example.androidemptyproject.util.PlantImageStorage
import com.example.androidemptyproject.util.PlantTagPrefs
import kotlinx.coroutines.launch

/**
 * 添加植物：名称必填，标签可选（预设 + 自定义，自定义的会记住），备注与封面照片可选。
 * 保存后直接关闭；列表通过 Room 的 Flow 自行刷新，所以不回传结果。
 */
class AddPlantActivity : AppCompatActivity() {

    private lateinit var repo: LocalDataRepository
    private lateinit var tagRow: ViewGroup
    private lateinit var etTag: EditText
    /**
     * Insertion order is kept, so the saved comma string lists tags in the order they were picked;
     * selecting a tag twice cannot duplicate it.
     */
    private val selectedTags = linkedSetOf<String>()
    /**
     * Null until a photo is picked; afterwards either an app-storage file path or the raw content
     * uri string.
     */
    private var coverUri: String? = null

    /**
     * A null uri means the picker was dismissed. As on the detail screen, a photo that can't be
     * copied keeps its content uri string.
     */
    private val pickImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            coverUri = PlantImageStorage.persistImage(this, uri) ?: uri.toString()
            // The preview loads the same string that will be stored, so what is shown matches what
            // is saved.
            findViewById<ImageView>(R.id.iv_avatar).load(coverUri) { crossfade(true) }
            findViewById<View>(R.id.tv_avatar_hint).visibility = View.GONE
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_plant)
        repo = LocalDataRepository(this)
        tagRow = findViewById(R.id.flex_chips)
        etTag = findViewById(R.id.et_tag)

        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.add_plant_title)
        findViewById<View>(R.id.btn_back).setOnClickListener { finish() }
        // The picker is limited to image MIME types.
        findViewById<View>(R.id.box_avatar).setOnClickListener { pickImage.launch("image/*") }
        findViewById<View>(R.id.btn_add_tag).setOnClickListener { addTypedTag() }
        findViewById<View>(R.id.btn_submit).setOnClickListener { save() }
        // The first build shows the presets plus remembered custom tags, none selected.
        rebuildTags()
    }

    // Tapping a chip toggles it; the row is rebuilt so the styling follows the selection.
    private fun rebuildTags() {
        // Every chip is rebuilt from scratch; without clearing first, each toggle would append a
        // second full row.
        tagRow.removeAllViews()
        for (tag in PlantTagPrefs.allSelectableTags()) {
            tagRow.addView(ObserveChips.textChip(this, tag, tag in selectedTags) {
                // remove returns false when the tag was not selected, so this one line toggles: a
                // selected tag is dropped, an unselected one added.
                if (!selectedTags.remove(tag)) selectedTags.add(tag)
                rebuildTags()
            })
        }
    }

    /** A typed tag is remembered for later plants and picked for this one. */
    private fun addTypedTag() {
        // Commas are stripped because tags are stored comma-joined; typing "a,b" yields the single
        // tag "ab".
        val tag = etTag.text.toString().trim().replace(",", "")
        if (tag.isEmpty()) return
        // A tag that already exists among presets or custom tags is not stored again, but it is
        // still selected below.
        PlantTagPrefs.addCustomTag(tag)
        selectedTags.add(tag)
        etTag.setText("")
        rebuildTags()
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.name_required, Toast.LENGTH_SHORT).show()
            return
        }
        // A tag still in the input box counts as typed.
        addTypedTag()
        // A blank note is stored as null, not as an empty string.
        val note = findViewById<EditText>(R.id.et_note).text.toString().trim().takeIf { it.isNotEmpty() }
        // With no tag selected, tags is the empty string.
        val plant = PlantEntity(name = name, coverUri = coverUri, note = note, tags = selectedTags.joinToString(","))
        lifecycleScope.launch {
            // finish waits for the insert, so the screen never closes before the row is written.
            repo.addPlant(plant)
            setResult(RESULT_OK)
            finish()
        }
    }
}
