/*
 * Shows a browsing screen with modules, types and items, whose arrangement follows a layout style
 * string read from resources. Once the view exists, the module list is fetched, and selecting a
 * module starts one of three loaders: care, wiki or calendar. Each loader keeps its result in
 * fields and then calls bind methods that choose layout managers, adapters and visibility from the
 * style. Care filtering, the search box and the type chips all work on the cached category list,
 * so they make no new request. Calendar modules also show a region pill row and climate and
 * seasonal cards, and picking a region reloads the calendar for it.
 */
package com.example.androidemptyproject.ui.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.CareParentTypeLabels
import com.example.androidemptyproject.data.FlowerBaodianRepository
import com.example.androidemptyproject.data.RegionClimate
import com.example.androidemptyproject.data.SeasonTasks
import com.example.androidemptyproject.data.SolarTermTips
import com.example.androidemptyproject.net.api.FlowerCalendarRowDto
import com.example.androidemptyproject.net.api.FlowerCategoryDto
import com.example.androidemptyproject.net.api.FlowerModuleDto
import com.example.androidemptyproject.net.base.NetworkResult
import com.example.androidemptyproject.ui.article.ArticleDetailActivity
import com.example.androidemptyproject.ui.baodian.BaodianModuleBinder
import com.example.androidemptyproject.ui.baodian.CalendarMonthActivity
import com.example.androidemptyproject.util.FeaturePrefs
import com.example.androidemptyproject.util.SeasonTaskPrefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Reflows module / type / content per the baodian layout style string. */
class CategoryFragment : Fragment() {

    /**
     * One repository serves all requests: the module list, categories, calendar rows and article
     * lookup.
     */
    private val repo = FlowerBaodianRepository()
    /**
     * Replaced in onViewCreated by the baodian_layout_style string; every l2Mode, l3Span,
     * plantLayout and monthLayout choice branches on this value.
     */
    private var browseStyle: String = "promo_l1_mood_l3"
    /**
     * Module codes this class handles are "care", "wiki", "flower_calendar" and "veg_calendar";
     * the is* helpers below compare against them.
     */
    private var currentModule: String = "care"
    /**
     * The last care category list from a successful load; bindTypeLevel and bindPlants filter this
     * in memory.
     */
    private var allCategories: List<FlowerCategoryDto> = emptyList()
    private var wikiCategories: List<FlowerCategoryDto> = emptyList()
    private var calendarRows: List<FlowerCalendarRowDto> = emptyList()
    /**
     * The care type group key used for filtering; stays null until the first successful care load
     * picks the first sorted key, and is kept when the care module is selected again.
     */
    private var selectedType: String? = null
    /**
     * Region key sent with calendar requests and compared with FlowerBaodianRepository.REGIONS
     * entries to mark the selected pill.
     */
    private var calendarRegion: String = "\u534E\u5317"
    /** The running module content load; a newer one cancels it, so a stale result is never bound. */
    private var contentLoad: Job? = null

    /**
     * These lateinit views are assigned in onViewCreated before loadModules runs, since every bind
     * path touches them.
     */
    private lateinit var moduleRow: LinearLayout
    private lateinit var typeScroll: HorizontalScrollView
    private lateinit var typeRow: LinearLayout
    private lateinit var rvL2: RecyclerView
    private lateinit var rvL3: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var etSearch: EditText
    private lateinit var calendarHeader: View
    private lateinit var regionPanel: View
    /**
     * Kept nullable because the hint view may be missing from the layout; every use goes through a
     * safe call.
     */
    private var tvSelectedHint: TextView? = null

    /**
     * Rebuilds the whole task list on every change, and each row's click toggles the stored state
     * and calls this method again. Returns without action if the layout has no season_task_list.
     */
    private fun bindSeasonTasks(view: View) {
        val list = view.findViewById<LinearLayout>(R.id.season_task_list) ?: return
        list.removeAllViews()
        SeasonTasks.thisMonth.forEach { task ->
            val done = SeasonTaskPrefs.isDone(task.id)
            // Rows are inflated with attachToRoot false and then added by hand at the end of the
            // loop.
            val row = layoutInflater.inflate(R.layout.item_season_task_row, list, false)
            row.findViewById<TextView>(R.id.tv_task).text = task.title
            row.findViewById<ImageView>(R.id.iv_check).setImageResource(
                if (done) R.drawable.ic_check_circle_filled else R.drawable.ic_check_circle_outline
            )
            // Finished tasks are dimmed to 72 percent opacity as well as showing the filled check
            // icon.
            row.alpha = if (done) 0.72f else 1f
            row.setOnClickListener {
                // Reads the stored state again instead of using the captured done value, so the
                // toggle uses the current preference.
                SeasonTaskPrefs.setDone(task.id, !SeasonTaskPrefs.isDone(task.id))
                bindSeasonTasks(view)
            }
            list.addView(row)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The style has to be known before the default module is chosen and before any bind method
        // runs.
        browseStyle = getString(R.string.baodian_layout_style)
        currentModule = BaodianModuleBinder.defaultModule(browseStyle)

        // Runs before the lateinit fields are assigned, which is allowed because it only uses the
        // passed view.
        bindSeasonTasks(view)

        moduleRow = view.findViewById(R.id.module_row)
        typeScroll = view.findViewById(R.id.type_scroll)
        typeRow = view.findViewById(R.id.type_row)
        rvL2 = view.findViewById(R.id.rv_l2)
        rvL3 = view.findViewById(R.id.rv_l3)
        progress = view.findViewById(R.id.progress)
        etSearch = view.findViewById(R.id.et_search)
        calendarHeader = view.findViewById(R.id.calendar_header)
        regionPanel = view.findViewById(R.id.region_panel)
        tvSelectedHint = view.findViewById(R.id.tv_selected_hint)

        rvL3.isNestedScrollingEnabled = false
        // The dismissal is saved, so later updateSolarCard calls keep the card hidden.
        calendarHeader.findViewById<View>(R.id.btn_close_solar).setOnClickListener {
            FeaturePrefs.dismissSolarCard()
            calendarHeader.findViewById<View>(R.id.card_solar).visibility = View.GONE
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Typing only refilters the cached care list; in other modules the box is hidden and
            // its text is ignored.
            override fun afterTextChanged(s: Editable?) {
                if (isCare()) bindPlants()
            }
        })

        // Called last, because it ends in selectModule, which reads every view field assigned
        // above.
        loadModules()
    }

    /**
     * Returns without action if the host is not MainActivity or it reports no pending module code;
     * otherwise it switches to that code.
     */
    fun applyPendingModule() {
        val act = activity as? MainActivity ?: return
        val code = act.consumePendingBaodianModule() ?: return
        selectModule(code)
    }

    private fun isCare() = currentModule == "care"
    private fun isWiki() = currentModule == "wiki"
    private fun isCal() = currentModule == "flower_calendar" || currentModule == "veg_calendar"

    /**
     * If the module request fails, the four built-in modules are shown instead, so the module row
     * is never left empty by a network error.
     */
    private fun loadModules() {
        lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            when (val r = repo.modules()) {
                is NetworkResult.Success -> bindModules(r.data)
                is NetworkResult.Failure -> bindModules(defaultModules())
            }
            progress.visibility = View.GONE
            selectModule(currentModule)
            // Runs after the default selection so a pending module overrides it; in that case the
            // pending module's load cancels the default one.
            applyPendingModule()
        }
    }

    /**
     * Fallback list in a fixed order, using the short label as both label and short label, with 0
     * as the last field.
     */
    private fun defaultModules() = listOf("wiki", "care", "flower_calendar", "veg_calendar").map {
        FlowerModuleDto(it, moduleShortLabel(it), moduleShortLabel(it), 0)
    }

    /**
     * Unknown codes return the code itself, so for those the ifBlank fallback in bindModules
     * applies only when the code is blank.
     */
    private fun moduleShortLabel(code: String): String = when (code) {
        "care" -> getString(R.string.baodian_mod_care_short)
        "flower_calendar" -> getString(R.string.baodian_mod_flower_cal_short)
        "veg_calendar" -> getString(R.string.baodian_mod_veg_cal_short)
        "wiki" -> getString(R.string.baodian_mod_wiki_short)
        else -> code
    }

    private val moduleIcon = mapOf(
        "wiki" to R.drawable.ic_mod_wiki,
        "care" to R.drawable.ic_mod_care,
        "flower_calendar" to R.drawable.ic_mod_flower_cal,
        "veg_calendar" to R.drawable.ic_mod_veg_cal,
    )

    private fun bindModules(items: List<FlowerModuleDto>) {
        // Local short labels replace the server's; the server label is used only if the local
        // value is blank.
        val display = items.map { it.copy(shortLabel = moduleShortLabel(it.code).ifBlank { it.label }) }
        BaodianModuleBinder.bind(browseStyle, moduleRow, display, layoutInflater, moduleIcon) { code ->
            selectModule(code)
        }
    }

    /**
     * Updates the highlight, promo image and chrome visibility first, then starts the matching
     * loader. A code that matches none of the three kinds gets the care promo image and starts no
     * load.
     */
    private fun selectModule(code: String) {
        currentModule = code
        BaodianModuleBinder.updateSelection(moduleRow, code, browseStyle)
        view?.findViewById<ImageView>(R.id.iv_module_promo)?.setImageResource(
            when (code) {
                "care" -> R.drawable.img_tab_promo_care
                "wiki" -> R.drawable.img_tab_promo_wiki
                "flower_calendar" -> R.drawable.img_tab_promo_cal_flower
                "veg_calendar" -> R.drawable.img_tab_promo_cal_veg
                else -> R.drawable.img_tab_promo_care
            },
        )
        etSearch.visibility = if (isCare()) View.VISIBLE else View.GONE
        calendarHeader.visibility = if (isCal()) View.VISIBLE else View.GONE
        regionPanel.visibility = if (isCal()) View.VISIBLE else View.GONE
        // Calendar modules leave typeScroll as it was here; bindCalendarChrome hides it once data
        // arrives.
        if (!isCal()) typeScroll.visibility = View.GONE

        // The climate strip and solar card depend only on local data, so they are filled before
        // the calendar request finishes.
        if (isCal()) {
            updateClimateStrip()
            updateSolarCard()
        }

        when {
            isCare() -> loadCare()
            isWiki() -> loadWiki()
            isCal() -> loadCalendar(code)
        }
    }

    /**
     * Cancels any running content load first, so a slower earlier request cannot overwrite the
     * care view.
     */
    private fun loadCare() {
        contentLoad?.cancel()
        contentLoad = lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            when (val r = repo.categories("care")) {
                is NetworkResult.Success -> {
                    allCategories = r.data
                    // On the first load, selects the first group key in CareParentTypeLabels sort
                    // order; if the category list is empty the key stays null and no type filter
                    // is applied.
                    if (selectedType == null) {
                        selectedType = CareParentTypeLabels.sortKeys(
                            allCategories.map { CareParentTypeLabels.groupKey(it.parentTypeValue) }.toSet(),
                        ).firstOrNull()
                    }
                    // The type level goes first, so its selection highlight matches the filter
                    // that bindPlants then applies.
                    bindTypeLevel()
                    bindPlants()
                }
                is NetworkResult.Failure -> Toast.makeText(requireContext(), r.message, Toast.LENGTH_SHORT).show()
            }
            progress.visibility = View.GONE
        }
    }

    /**
     * Same cancel-then-launch pattern as loadCare, but the result goes to wikiCategories.
     */
    private fun loadWiki() {
        contentLoad?.cancel()
        contentLoad = lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            when (val r = repo.categories("wiki")) {
                is NetworkResult.Success -> { wikiCategories = r.data; bindWiki() }
                is NetworkResult.Failure -> Toast.makeText(requireContext(), r.message, Toast.LENGTH_SHORT).show()
            }
            progress.visibility = View.GONE
        }
    }

    /**
     * Also used to reload when a region pill is tapped, so the region request replaces the running
     * load.
     */
    private fun loadCalendar(moduleCode: String) {
        contentLoad?.cancel()
        contentLoad = lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            when (val r = repo.calendar(moduleCode, region = calendarRegion)) {
                is NetworkResult.Success -> {
                    // Rows are sorted by month here, but bindMonths looks each month up by value,
                    // so the order does not affect the grid.
                    calendarRows = r.data.sortedBy { it.month }
                    bindCalendarChrome()
                    bindMonths()
                }
                is NetworkResult.Failure -> Toast.makeText(requireContext(), r.message, Toast.LENGTH_SHORT).show()
            }
            progress.visibility = View.GONE
        }
    }

    /**
     * Picks how the care type level is shown: a two-column grid, a vertical list, or the
     * horizontal chip row as the default.
     */
    private fun l2Mode(): String = when (browseStyle) {
        "l2_type_table" -> "grid"
        "split_ltr_columns", "split_ltr_wiki_wall" -> "list"
        "stack_notebook_index" -> "grid"
        else -> "chips"
    }

    /**
     * Column count for the item list. For example, "l2_type_table" gives 3 when a calendar module
     * is active and 1 otherwise; any style not listed gives a single column.
     */
    private fun l3Span(): Int = when (browseStyle) {
        "split_ltr_columns", "split_ltr_wiki_wall", "promo_l1_mood_l3", "stack_season_calendar_home", "stack_notebook_index" -> 2
        "l2_type_table" -> if (isCal()) 3 else 1
        else -> 1
    }

    /**
     * Row layout for category items: tiles for the split and promo styles, table rows for the
     * table styles, and plain rows for anything else.
     */
    private fun plantLayout(): Int = when (browseStyle) {
        "split_ltr_columns", "split_ltr_wiki_wall", "promo_l1_mood_l3", "stack_notebook_index" -> R.layout.item_plant_tile
        "l1_table_bloom_grid", "l3_cycle_table", "l1_calendar_table_first" -> R.layout.item_table_row
        else -> R.layout.item_plant_row
    }

    /**
     * Table styles get a full-width month row; every other style gets the month cell, which
     * bindMonths puts in a three-column grid.
     */
    private fun monthLayout(): Int = when (browseStyle) {
        "l1_calendar_table_first", "stack_notebook_index", "stack_ttb_l1_table", "l3_cycle_table", "l1_table_bloom_grid" ->
            R.layout.item_month_row
        else -> R.layout.item_month_cell
    }

    /**
     * Groups the cached categories by type key and counts each group. For example, three
     * categories in key a and two in key b give two entries with counts 3 and 2, in
     * CareParentTypeLabels sort order.
     */
    private fun bindTypeLevel() {
        val grouped = allCategories.groupBy { CareParentTypeLabels.groupKey(it.parentTypeValue) }
        val types = CareParentTypeLabels.sortKeys(grouped.keys).map { key ->
            LabelCount(key, CareParentTypeLabels.label(key), grouped[key]?.size ?: 0)
        }
        // Non-care branch: only the wiki wall style shows a single "all" cell; every other style
        // hides the type level entirely.
        if (!isCare()) {
            rvL2.visibility = if (browseStyle == "split_ltr_wiki_wall") View.VISIBLE else View.GONE
            typeScroll.visibility = View.GONE
            if (browseStyle == "split_ltr_wiki_wall") {
                rvL2.layoutManager = LinearLayoutManager(requireContext())
                rvL2.adapter = LabelAdapter(
                    R.layout.item_type_cell,
                    listOf(LabelCount("all", getString(R.string.baodian_wiki_all), wikiCategories.size)),
                    "all",
                    onClick = {},
                )
            }
            return
        }

        // Selecting a type rebuilds the type level so the highlight moves, then refilters the
        // items.
        val onClick: (String) -> Unit = { key ->
            selectedType = key
            bindTypeLevel()
            bindPlants()
        }

        val useCategoryList = l2Mode() == "list"

        when {
            // The grid check comes before the list check, and both replace the chip row with rvL2.
            l2Mode() == "grid" -> {
                typeScroll.visibility = View.GONE
                rvL2.visibility = View.VISIBLE
                rvL2.layoutManager = GridLayoutManager(requireContext(), 2)
                rvL2.adapter = LabelAdapter(R.layout.item_type_cell, types, selectedType, onClick)
            }
            useCategoryList -> {
                typeScroll.visibility = View.GONE
                rvL2.visibility = View.VISIBLE
                rvL2.layoutManager = LinearLayoutManager(requireContext())
                rvL2.adapter = LabelAdapter(R.layout.item_type_cell, types, selectedType, onClick)
            }
            else -> {
                rvL2.visibility = View.GONE
                typeScroll.visibility = View.VISIBLE
                // Chip text joins label and count, for example a label followed by a space and 5.
                bindChips(types.map { it.key to "${it.label} ${it.count}" }, selectedType, onClick)
            }
        }
    }

    /**
     * Clears the type level, except in the wiki wall style, which shows a single "all" cell with
     * the wiki total and a click that does nothing.
     */
    private fun bindWiki() {
        typeScroll.visibility = View.GONE
        if (browseStyle == "split_ltr_wiki_wall") {
            rvL2.visibility = View.VISIBLE
            rvL2.layoutManager = LinearLayoutManager(requireContext())
            rvL2.adapter = LabelAdapter(
                R.layout.item_type_cell,
                listOf(LabelCount("all", getString(R.string.baodian_wiki_all), wikiCategories.size)),
                "all",
                onClick = {},
            )
        } else {
            rvL2.visibility = View.GONE
        }
        // A calendar module in the type-table style hides the plant list, so it is shown again.
        rvL3.visibility = View.VISIBLE
        setupL3()
        rvL3.adapter = PlantAdapter(plantLayout(), wikiCategories) { openArticle(it) }
        // The hint is filled with the wiki category count and is always shown in this module.
        tvSelectedHint?.text = getString(R.string.baodian_wiki_hint, wikiCategories.size)
        tvSelectedHint?.visibility = View.VISIBLE
    }

    /**
     * Filters by the selected type group, then by a case-insensitive substring of the name. For
     * example, the query "ro" keeps "Rose". A blank query skips the second filter.
     */
    private fun bindPlants() {
        val type = selectedType
        var list = allCategories
        if (type != null) {
            list = list.filter { CareParentTypeLabels.groupKey(it.parentTypeValue) == type }
        }
        val q = etSearch.text?.toString().orEmpty()
        if (q.isNotBlank()) {
            list = list.filter { it.name.contains(q, ignoreCase = true) }
        }
        rvL3.visibility = View.VISIBLE
        // Only the type-table style scrolls care items horizontally; every other style uses
        // l3Span.
        setupL3(horizontal = browseStyle == "l2_type_table")
        rvL3.adapter = PlantAdapter(plantLayout(), list) { openArticle(it) }
        // The type passed to the label may be null when no type is selected; the count is the
        // filtered size.
        tvSelectedHint?.text = getString(R.string.baodian_type_hint, CareParentTypeLabels.label(type), list.size)
        // In care mode the hint is visible only in the wiki wall style.
        tvSelectedHint?.visibility =
            if (browseStyle == "split_ltr_wiki_wall") View.VISIBLE else View.GONE
    }

    /**
     * Hides the type level and draws one pill per repository region, each prefixed with that
     * region's climate emoji, or with nothing when no climate info exists.
     */
    private fun bindCalendarChrome() {
        rvL2.visibility = View.GONE
        typeScroll.visibility = View.GONE
        regionPanel.visibility = View.VISIBLE
        val regions = FlowerBaodianRepository.REGIONS.map { province ->
            val info = RegionClimate.info(province)
            val emoji = info?.emoji ?: ""
            province to "$emoji $province"
        }
        // The pill click does not redraw the row itself; the reload calls this method again, which
        // redraws the pills with the new selection.
        bindRegionPills(regionPanel.findViewById(R.id.region_row), regions, calendarRegion) { province ->
            calendarRegion = province
            updateClimateStrip()
            loadCalendar(currentModule)
        }
    }

    /**
     * Clears the row and inflates one pill per key and label pair; only the pill whose key equals
     * selected gets the selected background, dark text and fake bold.
     */
    private fun bindRegionPills(
        row: LinearLayout,
        items: List<Pair<String, String>>,
        selected: String,
        onClick: (String) -> Unit,
    ) {
        row.removeAllViews()
        items.forEach { (key, label) ->
            val v = layoutInflater.inflate(R.layout.item_region_pill, row, false)
            val pill = v.findViewById<TextView>(R.id.tv_pill)
            pill.text = label
            val on = key == selected
            pill.setBackgroundResource(if (on) R.drawable.bg_region_pill_selected else R.drawable.bg_region_pill)
            pill.setTextColor(ContextCompat.getColor(requireContext(), if (on) R.color.leaf_dark else R.color.ink))
            pill.paint.isFakeBoldText = on
            pill.setOnClickListener { onClick(key) }
            row.addView(v)
        }
    }

    /**
     * Always builds twelve entries, one per month. Months without a row get the empty-month text
     * through monthSummary, and count 0 leaves the meta line to that summary.
     */
    private fun bindMonths() {
        val items = (1..12).map { month ->
            val row = calendarRows.find { it.month == month }
            LabelCount(
                key = month.toString(),
                label = getString(R.string.calendar_month_short, month),
                count = 0,
                extra = monthSummary(row),
            )
        }
        val span = if (monthLayout() == R.layout.item_month_cell) 3 else 1
        // In the type-table style the month grid goes into rvL2 and the item list is hidden;
        // bindWiki and bindPlants make rvL3 visible again.
        val targetRv = if (browseStyle == "l2_type_table") {
            rvL2.visibility = View.VISIBLE
            rvL3.visibility = View.GONE
            rvL2
        } else {
            rvL3.visibility = View.VISIBLE
            rvL3
        }
        targetRv.layoutManager =
            if (span > 1) GridLayoutManager(requireContext(), span) else LinearLayoutManager(requireContext())
        // The key is the month number as text, so toInt turns it back into 1 to 12 for the month
        // screen.
        targetRv.adapter = LabelAdapter(monthLayout(), items, null) { monthStr ->
            CalendarMonthActivity.start(requireContext(), currentModule, calendarRegion, monthStr.toInt())
        }
    }

    /**
     * Joins the trimmed, non-empty sowing and planting texts with a separator character. For
     * example, a joined text of 20 characters keeps its first 18 and gets one extra character, 19
     * in total. A row whose fields are both empty or null gives the month-open text.
     */
    private fun monthSummary(row: FlowerCalendarRowDto?): String {
        if (row == null) return getString(R.string.baodian_empty_month)
        val parts = listOfNotNull(row.sowing, row.planting).map { it.trim() }.filter { it.isNotEmpty() }
        val text = parts.joinToString("\u3001")
        return when {
            text.length > 18 -> text.take(18) + "\u2026"
            text.isEmpty() -> getString(R.string.baodian_month_open)
            else -> text
        }
    }

    /**
     * A horizontal layout takes precedence over any span, and a span of 1 or less gives a plain
     * vertical list.
     */
    private fun setupL3(horizontal: Boolean = false, spanOverride: Int? = null) {
        val span = spanOverride ?: l3Span()
        rvL3.layoutManager = when {
            horizontal -> LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            span > 1 -> GridLayoutManager(requireContext(), span)
            else -> LinearLayoutManager(requireContext())
        }
    }

    /**
     * Chips are built in code rather than inflated. Resource 0 clears the background of unselected
     * chips, and the padding values are raw pixels.
     */
    private fun bindChips(items: List<Pair<String, String>>, selected: String?, onClick: (String) -> Unit) {
        typeRow.removeAllViews()
        items.forEach { (key, label) ->
            val chip = TextView(requireContext()).apply {
                text = label
                textSize = 13f
                setPadding(20, 12, 20, 12)
                val on = key == selected
                setBackgroundResource(if (on) R.drawable.bg_chip_selected else 0)
                setTextColor(ContextCompat.getColor(requireContext(), if (on) R.color.leaf else R.color.ink_muted))
                minHeight = resources.getDimensionPixelSize(R.dimen.min_touch)
                gravity = Gravity.CENTER
                setOnClickListener { onClick(key) }
            }
            typeRow.addView(chip)
        }
    }

    /**
     * Asks for one article in the category and opens the first; an empty page shows the no-article
     * toast. This launch is not stored in contentLoad, so a module switch does not cancel it.
     */
    private fun openArticle(cat: FlowerCategoryDto) {
        lifecycleScope.launch {
            when (val r = repo.articles(categoryId = cat.id, pageSize = 1)) {
                is NetworkResult.Success -> r.data.items.firstOrNull()?.let {
                    ArticleDetailActivity.start(requireContext(), it.id)
                } ?: Toast.makeText(requireContext(), R.string.baodian_no_article, Toast.LENGTH_SHORT).show()
                is NetworkResult.Failure -> Toast.makeText(requireContext(), r.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the region's provinces and climate on two lines, or an empty text when the region has
     * no climate info.
     */
    private fun updateClimateStrip() {
        val info = RegionClimate.info(calendarRegion)
        calendarHeader.findViewById<TextView>(R.id.tv_climate).text =
            info?.let { "${it.provinces}\n${it.climate}" }.orEmpty()
    }

    /**
     * Only called for calendar modules: "flower_calendar" uses the flower variants, and any other
     * calendar module uses the vegetable ones.
     */
    private fun updateSolarCard() {
        val term = SolarTermTips.currentTerm()
        val flower = currentModule == "flower_calendar"
        val card = calendarHeader.findViewById<View>(R.id.card_solar)
        card.setBackgroundResource(if (flower) R.drawable.bg_solar_card_flower else R.drawable.bg_solar_card_veg)
        // Respects a dismissal saved by the close button.
        card.visibility = if (FeaturePrefs.isSolarCardDismissed()) View.GONE else View.VISIBLE
        calendarHeader.findViewById<TextView>(R.id.tv_solar_kicker)?.text =
            getString(R.string.baodian_solar_kicker)
        calendarHeader.findViewById<TextView>(R.id.tv_solar_title).text = term.name
        calendarHeader.findViewById<TextView>(R.id.tv_solar_sub).text =
            if (flower) SolarTermTips.subtitleForFlower(term) else SolarTermTips.subtitleForVeg(term)
        calendarHeader.findViewById<TextView>(R.id.tv_solar_quote).text =
            if (flower) term.flowerQuote else term.vegQuote
    }

    /**
     * Loads the image URL with Coil when it is non-empty after trimming; otherwise, or when
     * loading fails, it shows the item's emoji, or a fixed fallback glyph when that is empty.
     */
    private fun bindThumb(item: FlowerCategoryDto, iv: ImageView, tvEmoji: TextView) {
        val url = item.imageUrl?.trim().orEmpty()
        val emoji = item.icon?.trim().orEmpty()
        if (url.isNotEmpty()) {
            tvEmoji.visibility = View.GONE
            iv.visibility = View.VISIBLE
            val loader = Coil.imageLoader(iv.context)
            val request = ImageRequest.Builder(iv.context)
                .data(url)
                .target(iv)
                .listener(
                    onError = { _, _ ->
                        iv.visibility = View.GONE
                        tvEmoji.visibility = View.VISIBLE
                        tvEmoji.text = emoji.ifEmpty { "\uD83C\uDF3F" }
                    },
                )
                .build()
            loader.enqueue(request)
        } else {
            iv.visibility = View.GONE
            tvEmoji.visibility = View.VISIBLE
            tvEmoji.text = emoji.ifEmpty { "\uD83C\uDF3F" }
        }
    }

    /**
     * Holds one cell's data. A non-blank extra takes the place of the count text in the meta line.
     */
    private data class LabelCount(val key: String, val label: String, val count: Int, val extra: String = "")

    /**
     * Shared adapter for type cells, the wiki "all" cell and month cells; the layout is passed in,
     * so the holder has to work with each of them.
     */
    private inner class LabelAdapter(
        private val layout: Int,
        private val items: List<LabelCount>,
        private val selectedKey: String?,
        private val onClick: (String) -> Unit,
    ) : RecyclerView.Adapter<LabelAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Falls back to the item view when the layout has no root id, so the selection
             * background always has a target; meta is optional for the same reason.
             */
            val root: View = v.findViewById<View?>(R.id.root) ?: v
            val name: TextView = v.findViewById(R.id.tv_name)
            val meta: TextView? = v.findViewById(R.id.tv_meta)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(layoutInflater.inflate(layout, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.name.text = item.label
            // The meta text is the extra when it is not blank, else the formatted count when above
            // zero, else empty, and an empty meta is hidden.
            val extraText = item.extra.ifBlank {
                if (item.count > 0) getString(R.string.baodian_count_fmt, item.count) else ""
            }
            holder.meta?.text = extraText
            holder.meta?.visibility = if (extraText.isNotEmpty()) View.VISIBLE else View.GONE
            // A null selectedKey, as used for months, leaves every cell with the card background.
            val on = item.key == selectedKey
            holder.root.setBackgroundResource(
                if (on) R.drawable.bg_chip_selected else R.drawable.bg_card_rounded,
            )
            holder.itemView.setOnClickListener { onClick(item.key) }
        }
    }

    /**
     * Item adapter for care and wiki categories. The icon and meta views are optional because the
     * three item layouts do not all have them.
     */
    private inner class PlantAdapter(
        private val layout: Int,
        private val items: List<FlowerCategoryDto>,
        private val onClick: (FlowerCategoryDto) -> Unit,
    ) : RecyclerView.Adapter<PlantAdapter.VH>() {
        inner class VH(v: View) : RecyclerView.ViewHolder(v) {
            val iv: ImageView? = v.findViewById<ImageView?>(R.id.iv_icon)
            val emoji: TextView? = v.findViewById<TextView?>(R.id.tv_icon_emoji)
            val name: TextView = v.findViewById(R.id.tv_name)
            val meta: TextView? = v.findViewById(R.id.tv_meta)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(layoutInflater.inflate(layout, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.name.text = item.name
            holder.meta?.text = CareParentTypeLabels.label(item.parentTypeValue)
            // A thumbnail is bound only when the layout has both the image and emoji views, since
            // bindThumb switches between them.
            if (holder.iv != null && holder.emoji != null) {
                bindThumb(item, holder.iv, holder.emoji)
            }
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }

}
