/*
 * Shows one handbook article, chosen by the id that start() puts in the launch intent. onCreate
 * sets up the back button, then loads the article in a lifecycle-bound coroutine. It sets the
 * toolbar title and inflates one section view per title and body pair, using the same section
 * layout as the plant-care dialog.
 */
package com.example.androidemptyproject.ui.handbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.handbook.HandbookRepository
import kotlinx.coroutines.launch

class HandbookDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_ID = "handbook_id"

        /**
         * This is the only path that sets EXTRA_ID, so callers should launch the screen through
         * it.
         */
        fun start(context: Context, id: String) {
            context.startActivity(
                Intent(context, HandbookDetailActivity::class.java).putExtra(EXTRA_ID, id),
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handbook_detail)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        // A missing extra becomes an empty id, which is still passed to the lookup.
        val id = intent.getStringExtra(EXTRA_ID) ?: ""
        // The coroutine runs on lifecycleScope, so it is cancelled if the activity is destroyed
        // before the lookup finishes.
        lifecycleScope.launch {
            // If no article matches, the coroutine returns early and the screen keeps only its
            // layout and back button.
            val article = HandbookRepository.findArticle(id) ?: return@launch
            findViewById<TextView>(R.id.tv_toolbar_title).text = article.title
            val container = findViewById<LinearLayout>(R.id.section_container)
            val inflater = LayoutInflater.from(this@HandbookDetailActivity)
            // Each section is destructured into title and body. These sections get no style-based
            // background, unlike the dialog's.
            article.sections.forEach { (title, body) ->
                val item = inflater.inflate(R.layout.item_plant_care_section, container, false)
                item.findViewById<TextView>(R.id.tv_section_title).text = title
                item.findViewById<TextView>(R.id.tv_section_body).text = body
                container.addView(item)
            }
        }
    }
}
