/*
 * Shows one month of a flower calendar for the module, region and month passed in by start.
 * onCreate loads the care categories into careLookup, then fetches the calendar rows and picks
 * one. bindRow turns each non-empty action section of that row into a heading with a wrap of plant
 * chips. Tapping a chip calls openPlant, which matches the name against careLookup and opens the
 * first article of the matching category. Because the care request finishes before the calendar
 * request starts, careLookup is already set by the time any chip appears.
 */
package com.example.androidemptyproject.ui.baodian

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.FlowerBaodianRepository
import com.example.androidemptyproject.net.api.FlowerCalendarRowDto
import com.example.androidemptyproject.net.api.FlowerCategoryDto
import com.example.androidemptyproject.net.base.NetworkResult
import com.example.androidemptyproject.ui.article.ArticleDetailActivity
import com.example.androidemptyproject.util.SystemBars
import com.google.android.flexbox.FlexboxLayout

import kotlinx.coroutines.launch

class CalendarMonthActivity : AppCompatActivity() {

    private val repo = FlowerBaodianRepository()
    /**
     * This stays empty if the care request is not a Success, and then every chip tap shows the
     * no-detail toast.
     */
    private var careLookup: List<FlowerCategoryDto> = emptyList()

    companion object {
        private const val EXTRA_MODULE = "module"
        private const val EXTRA_REGION = "region"
        private const val EXTRA_MONTH = "month"

        // This is the entry point that sets the three extras onCreate reads, so the keys here and
        // there must stay the same.
        fun start(ctx: Context, moduleCode: String, region: String, month: Int) {
            ctx.startActivity(
                Intent(ctx, CalendarMonthActivity::class.java)
                    .putExtra(EXTRA_MODULE, moduleCode)
                    .putExtra(EXTRA_REGION, region)
                    .putExtra(EXTRA_MONTH, month)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_calendar_month)
        SystemBars.applySystemBarInsets(findViewById(R.id.header_bar), right = true)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }

        // Without a module code there is nothing to request, so the activity closes and return
        // leaves onCreate before any loading starts.
        val moduleCode = intent.getStringExtra(EXTRA_MODULE) ?: run {
            finish()
            return
        }
        val region = intent.getStringExtra(EXTRA_REGION).orEmpty()
        // A missing month becomes 0, and the row choice below then falls back to the first row
        // unless some row has month 0.
        val month = intent.getIntExtra(EXTRA_MONTH, 0)

        val title = findViewById<TextView>(R.id.tv_title)
        title.text = getString(R.string.calendar_month_title, region, month)

        val progress = findViewById<ProgressBar>(R.id.progress)
        val sectionsHost = findViewById<LinearLayout>(R.id.sections_host)

        // The coroutine is tied to the activity lifecycle, and the care lookup is awaited before
        // the calendar request.
        lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            (repo.categories("care") as? NetworkResult.Success)?.data?.let { careLookup = it }

            when (val r = repo.calendar(moduleCode, month, region)) {
                is NetworkResult.Success -> {
                    // Prefer the row for the requested month, otherwise fall back to the first one
                    val row = r.data.firstOrNull { it.month == month } ?: r.data.firstOrNull()
                    // An empty row list from a successful response is reported as an empty month,
                    // not as an error.
                    if (row == null) {
                        Toast.makeText(
                            this@CalendarMonthActivity,
                            R.string.baodian_empty_month,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        bindRow(sectionsHost, row)
                    }
                }

                is NetworkResult.Failure -> {
                    Toast.makeText(this@CalendarMonthActivity, r.message, Toast.LENGTH_SHORT).show()
                }
            }
            // This runs after either branch, so the spinner hides on success, on empty data and on
            // failure alike.
            progress.visibility = View.GONE
        }
    }

    private fun bindRow(host: LinearLayout, row: FlowerCalendarRowDto) {
        // Clearing first keeps a repeated bind from stacking duplicate sections.
        host.removeAllViews()
        // List order fixes display order: sow, plant, cut, move, harvest.
        val sections = listOf(
            getString(R.string.cal_section_sow) to row.sowing,
            getString(R.string.cal_section_plant) to row.planting,
            getString(R.string.cal_section_cut) to row.cutting,
            getString(R.string.cal_section_move) to row.transplant,
            getString(R.string.cal_section_harvest) to row.harvest
        )
        for ((heading, text) in sections) {
            val plants = splitPlants(text)
            // A section whose text is null, blank or only separators gets no heading at all.
            if (plants.isEmpty()) continue
            // attachToRoot is false because the block is filled with chips first and then added to
            // host at the end of the loop.
            val block = layoutInflater.inflate(R.layout.item_calendar_section, host, false)
            block.findViewById<TextView>(R.id.tv_action_title).text = heading
            val flex = block.findViewById<FlexboxLayout>(R.id.flex_chips)
            plants.forEach { name ->
                val chip = TextView(this).apply {
                    this.text = name
                    textSize = 13f
                    // These padding and margin values are raw pixels, so the chip size varies with
                    // screen density.
                    setPadding(20, 12, 20, 12)
                    setBackgroundResource(R.drawable.bg_calendar_chip)
                    layoutParams = FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply { setMargins(0, 0, 12, 12) }
                    // This minimum height from the dimension resource keeps each chip tall enough
                    // to tap.
                    minHeight = resources.getDimensionPixelSize(R.dimen.min_touch)
                    setOnClickListener {
                        openPlant(name)
                    }
                }
                flex.addView(chip)
            }
            host.addView(block)
        }
    }

    private fun openPlant(plantName: String) {
        // The match is by substring, and the first category wins. For example, the chip "Rose"
        // matches a category named "Rosemary" if that one comes first.
        val cat = careLookup.firstOrNull { it.name.contains(plantName) }
            ?: run {
                Toast.makeText(this, R.string.baodian_no_plant_detail, Toast.LENGTH_SHORT).show()
                return
            }
        lifecycleScope.launch {
            // Only one article is requested. A Success with no items and any other result both end
            // in the no-article toast.
            when (val r = repo.articles(categoryId = cat.id, pageSize = 1)) {
                is NetworkResult.Success -> {
                    val id = r.data.items.firstOrNull()?.id
                    if (id != null) {
                        ArticleDetailActivity.start(this@CalendarMonthActivity, id)
                    } else {
                        Toast.makeText(
                            this@CalendarMonthActivity,
                            R.string.baodian_no_article,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                else -> Toast.makeText(
                    this@CalendarMonthActivity,
                    R.string.baodian_no_article,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // Splits a plant list on ASCII and full-width separators
    private fun splitPlants(raw: String?): List<String> {
        // Null or blank input yields an empty list, which makes bindRow skip that section.
        if (raw.isNullOrBlank()) return emptyList()
        // For example, "Rose、Tulip， Lily;" splits into Rose, Tulip, " Lily" and "". Trimming and
        // filtering then leave Rose, Tulip and Lily.
        return raw.split("、", ",", "，", ";", "；")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }
}
