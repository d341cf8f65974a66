/*
 * Shows one diary entry, chosen by an id from the launching intent, and reloads it from the local
 * repository each time the screen resumes, so edits made in the writing screen appear on return.
 * onCreate reads the id and wires the back, edit and delete actions. Delete asks for confirmation,
 * then removes the entry in a coroutine and closes. bind fetches the entry and its plant, fills
 * the text views, and shows or hides the phenology label and cover image.
 */
package com.example.androidemptyproject.ui.diary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.DiaryPhenology
import com.example.androidemptyproject.data.local.LocalDataRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class DiaryDetailActivity : AppCompatActivity() {

    private lateinit var repo: LocalDataRepository
    /**
     * Becomes 0 when the intent carries no EXTRA_ID.
     */
    private var diaryId: Long = 0L
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_detail)
        repo = LocalDataRepository(this)
        diaryId = intent.getLongExtra(EXTRA_ID, 0L)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.diary_detail_title)
        findViewById<TextView>(R.id.btn_edit).setOnClickListener {
            startActivity(WriteDiaryActivity.intent(this, diaryId))
        }
        findViewById<TextView>(R.id.btn_delete).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.diary_delete_confirm)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm) { _, _ ->
                    lifecycleScope.launch {
                        // finish runs only after deleteDiary returns, because both calls are in
                        // the same coroutine.
                        repo.deleteDiary(diaryId)
                        finish()
                    }
                }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding here rather than in onCreate refreshes the screen after returning from
        // WriteDiaryActivity or any other screen.
        bind()
    }

    private fun bind() {
        lifecycleScope.launch {
            // Close the screen if the entry no longer exists
            val d = repo.getDiary(diaryId) ?: run {
                finish()
                return@launch
            }
            findViewById<TextView>(R.id.tv_title).text = d.title
            findViewById<TextView>(R.id.tv_content).text = d.content

            // A plantId of zero or less means no plant. A plant id with no matching record also
            // falls back to the same label.
            val plantName = if (d.plantId <= 0L) {
                getString(R.string.diary_plant_none)
            } else {
                repo.getPlant(d.plantId)?.name ?: getString(R.string.diary_plant_none)
            }
            // Zero heights and leaf counts are left out, so height 12 with 0 leaves gives "<date>
            // · <plant> · 12 cm".
            val parts = mutableListOf<String>()
            parts.add(dateFormat.format(Date(d.createdAt)))
            parts.add(plantName)
            if (d.heightCm > 0) parts.add("${d.heightCm} cm")
            if (d.leafCount > 0) parts.add("${d.leafCount} 片叶")
            findViewById<TextView>(R.id.tv_meta).text = parts.joinToString(" · ")

            val tvPheno = findViewById<TextView>(R.id.tv_pheno)
            if (d.phenology.isNotBlank()) {
                tvPheno.visibility = View.VISIBLE
                tvPheno.setText(DiaryPhenology.labelRes(d.phenology))
            } else {
                tvPheno.visibility = View.GONE
            }

            val ivCover = findViewById<ImageView>(R.id.iv_cover)
            // A null or blank URI hides the cover. Otherwise Coil loads the image into the view
            // asynchronously.
            if (d.imageUri.isNullOrBlank()) {
                ivCover.visibility = View.GONE
            } else {
                ivCover.visibility = View.VISIBLE
                val loader = Coil.imageLoader(ivCover.context)
                loader.enqueue(
                    ImageRequest.Builder(ivCover.context)
                        .data(d.imageUri)
                        .target(ivCover)
                        .build()
                )
            }
        }
    }

    companion object {
        const val EXTRA_ID = "diary_id"

        /**
         * Puts the id under EXTRA_ID, the same key onCreate reads.
         */
        fun start(context: Context, id: Long) {
            context.startActivity(
                Intent(context, DiaryDetailActivity::class.java).putExtra(EXTRA_ID, id)
            )
        }
    }
}
