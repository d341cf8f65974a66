/*
 * Shows the user's plant collection from a local repository as a filterable list or grid, with
 * counts, a greenhouse summary board, a featured plant and a row of care-profile chips. One string
 * resource, the layout style, is read once in onViewCreated and decides which widgets are visible,
 * which recycler layout and item layout are used, and which kind of filter control (chips, status
 * rail or tag directory) is built. Five repository flows are combined into a PlantUiState, and
 * each emission refreshes the adapter, counts, filters and board. The search text, selectedStatus
 * and selectedTag feed refreshAdapterFilter, which every filter control calls after changing its
 * selection.
 */
package com.example.androidemptyproject.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.dispose
import coil.load
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.GardenLocalApi
import com.example.androidemptyproject.data.PlantDisplayHelper
import com.example.androidemptyproject.data.SolarTermTips
import com.example.androidemptyproject.data.handbook.CareCardProfile
import com.example.androidemptyproject.data.handbook.FragranceCareLibrary
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.diary.BloomPlanActivity
import com.example.androidemptyproject.ui.diary.ObserveChips
import com.example.androidemptyproject.ui.discover.DiscoverBrowseStyles
import com.example.androidemptyproject.ui.discover.DiscoverPlantAdapter
import com.example.androidemptyproject.ui.discover.PlantCareDetailDialog
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.ui.plant.PlantDetailActivity
import com.example.androidemptyproject.util.CareChecklistPrefs
import com.example.androidemptyproject.util.PlantTagPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DiscoverFragment : Fragment() {

    /**
     * This field and the other lateinit view fields are assigned in onViewCreated, so they must
     * not be read before the view exists.
     */
    private lateinit var contentLoggedIn: View
    private lateinit var contentLoggedOut: View
    private lateinit var rv: RecyclerView
    private lateinit var emptyPlants: View
    /**
     * Nullable because the layouts may omit these views; every use goes through a null check.
     */
    private var chipRow: LinearLayout? = null
    private lateinit var etSearch: EditText
    private var rvL2: RecyclerView? = null
    private var heroRoot: View? = null
    /**
     * Built in onViewCreated once layoutStyle is known, because both its item layout and its
     * checklist callback depend on the style.
     */
    internal lateinit var adapter: DiscoverPlantAdapter
    internal lateinit var localRepo: LocalDataRepository
    internal var gardenApi: GardenLocalApi? = null
    /**
     * Last plant list from the combined flow; heroPlantId, the tag chips, the checklist progress
     * and batch watering all read this snapshot instead of querying again.
     */
    internal var lastPlants: List<PlantEntity> = emptyList()
    /**
     * Null means no status filter; otherwise one of "healthy", "dormant" or "sick", as set by the
     * status chips or the status rail.
     */
    private var selectedStatus: String? = null
    /**
     * Null means no tag filter; the tag chips map their "all" label to null.
     */
    internal var selectedTag: String? = null
    private var searchQuery = ""
    private var pendingAddAfterLogin = false
    /**
     * Formats a timestamp as month/day without padding, so March 5 prints as 3/5.
     */
    private val dateFmt = SimpleDateFormat("M/d", Locale.CHINA)

    private lateinit var layoutStyle: String
    /**
     * Shared by the status rail and the tag directory; only one of them is built for a given
     * style.
     */
    private val l2Adapter = DirectoryAdapter()

    /**
     * Counts come from separate repository count flows, except in refreshLoginUi, where they are
     * recomputed from lastPlants by comparing status strings.
     */
    data class PlantUiState(
        val total: Int,
        val healthy: Int,
        val dormant: Int,
        val sick: Int,
        val plants: List<PlantEntity>,
    )

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment reaches the created state.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK &&
                result.data?.getBooleanExtra(LoginActivity.EXTRA_LOGIN_SUCCESS, false) == true
            ) {
                refreshLoginUi()
                // The queued add is consumed only after a successful login; a cancelled or failed
                // login leaves the flag set.
                if (pendingAddAfterLogin) {
                    pendingAddAfterLogin = false
                    openAddPlant()
                }
            } else {
                refreshLoginUi()
            }
        }

    /**
     * The result is ignored; nothing in this callback refreshes the list on return.
     */
    private val addLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_discover, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindDiscoverHero(view)
        // The repository and API must exist before the flow collection and the checklist callback
        // below use them.
        localRepo = LocalDataRepository(requireContext())
        gardenApi = GardenLocalApi(requireContext())
        // Must be read before the adapter is built and before applyRecyclerLayout and bindChrome,
        // which all branch on it.
        layoutStyle = getString(R.string.plants_layout_style)

        contentLoggedIn = view.findViewById(R.id.content_logged_in)
        contentLoggedOut = view.findViewById(R.id.content_logged_out)
        rv = view.findViewById(R.id.rv_plants)
        emptyPlants = view.findViewById(R.id.empty_plants)
        chipRow = view.findViewById(R.id.chip_filter_row)
        etSearch = view.findViewById(R.id.et_search)
        rvL2 = view.findViewById(R.id.rv_l2)
        heroRoot = view.findViewById(R.id.hero_focus_root)

        adapter = DiscoverPlantAdapter(
            layoutStyle,
            DiscoverBrowseStyles.itemLayout(layoutStyle),
            { id -> startActivity(PlantDetailActivity.intent(requireContext(), id)) },
            // The checklist callback only exists for checklist layouts.
            if (DiscoverBrowseStyles.useChecklist(layoutStyle)) {
                { plant: PlantEntity, checked: Boolean ->
                    CareChecklistPrefs.setChecked(plant.id, checked)
                    // Only a check records a watering; unchecking updates the preference but
                    // leaves the recorded care as it is.
                    if (checked) lifecycleScope.launch { gardenApi?.recordWater(plant.id) }
                    updateChecklistProgress()
                }
            } else {
                null
            },
        )
        rv.adapter = adapter
        // Disabled so the list scrolls with its parent instead of on its own.
        rv.isNestedScrollingEnabled = false
        rvL2?.adapter = l2Adapter
        rvL2?.layoutManager = LinearLayoutManager(requireContext())

        applyRecyclerLayout()
        bindChrome(view)

        view.findViewById<View>(R.id.btn_add)?.setOnClickListener { onAddClick() }
        view.findViewById<View>(R.id.btn_add_fab)?.setOnClickListener { onAddClick() }
        view.findViewById<TextView>(R.id.btn_primary)?.setOnClickListener { goLogin() }
        view.findViewById<TextView>(R.id.btn_add_empty)?.setOnClickListener { openAddPlant() }
        view.findViewById<View>(R.id.btn_batch_water)?.setOnClickListener { batchMarkWatered() }
        view.findViewById<View>(R.id.btn_board_batch_water)?.setOnClickListener { batchMarkWatered() }
        bindPlantLibraryChips(view)
        view.findViewById<View>(R.id.btn_bloom_plan)?.setOnClickListener {
            startActivity(Intent(requireContext(), BloomPlanActivity::class.java))
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimmed, so a query of only spaces becomes empty.
                searchQuery = s?.toString().orEmpty().trim()
                refreshAdapterFilter()
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })
        // repeatOnLifecycle restarts collection each time the view reaches STARTED and cancels it
        // when the view stops, so no UI updates run while it is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after all five flows have produced a value, then again
                // whenever any one of them emits, reusing the latest values of the others.
                combine(
                    localRepo.observePlants(),
                    localRepo.observePlantCount(),
                    localRepo.observeHealthyCount(),
                    localRepo.observeDormantCount(),
                    localRepo.observeSickCount(),
                ) { plants, total, healthy, dormant, sick ->
                    PlantUiState(total = total, healthy = healthy, dormant = dormant, sick = sick, plants = plants)
                }.collect { state ->
                    lastPlants = state.plants
                    // lastPlants is set before the refreshes below because the filter, the hero
                    // and the checklist progress read it.
                    adapter.submit(state.plants)
                    refreshAdapterFilter()
                    bindStats(view, state)
                    refreshSecondaryUi(view, state)
                    bindGreenhouseBoard(view, state)
                }
            }
        }
        // Runs before the first emission, so the board is first drawn from an empty lastPlants
        // with placeholder dashes.
        refreshLoginUi()
    }

    override fun onResume() {
        super.onResume()
        refreshLoginUi()
        // Checklist state lives in CareChecklistPrefs, so rows are bound again and the progress
        // recounted in case it changed while the fragment was paused.
        if (DiscoverBrowseStyles.useChecklist(layoutStyle)) {
            adapter.notifyDataSetChanged()
            updateChecklistProgress()
        }
    }

    private fun bindChrome(view: View) {
        val s = layoutStyle
        view.findViewById<View>(R.id.row_stats)?.isVisible = DiscoverBrowseStyles.showLinearStats(s)
        view.findViewById<View>(R.id.panel_stats_grid)?.isVisible = DiscoverBrowseStyles.showStatsGrid(s)
        view.findViewById<View>(R.id.btn_view_list)?.isVisible = false
        view.findViewById<View>(R.id.btn_view_grid)?.isVisible = false
        view.findViewById<View>(R.id.btn_sort)?.isVisible = false
        // A status rail or tag directory replaces the chip row, so the chips show only when
        // neither is used and the layout is not a checklist.
        val l2 = DiscoverBrowseStyles.useStatusRailL2(s) || DiscoverBrowseStyles.useTagDirectoryL2(s)
        val chipVisible = !l2 && !DiscoverBrowseStyles.useChecklist(s)
        view.findViewById<View>(R.id.chip_filter_scroll)?.isVisible = chipVisible
        // The search row is hidden only for "notebook_index".
        view.findViewById<View>(R.id.search_tool_row)?.isVisible = s !in setOf("notebook_index")
        view.findViewById<View>(R.id.plants_status_strip)?.isVisible = DiscoverBrowseStyles.usePlantsStatusStrip(s)
        view.findViewById<View>(R.id.tv_plants_count)?.isVisible = DiscoverBrowseStyles.showPlantsCountLine(s)
        view.findViewById<View>(R.id.tv_overdue_hint)?.isVisible = DiscoverBrowseStyles.showOverdueLine(s)
        view.findViewById<View>(R.id.tv_checklist_progress)?.isVisible = DiscoverBrowseStyles.useChecklist(s)
        view.findViewById<View>(R.id.btn_batch_water)?.isVisible = DiscoverBrowseStyles.useChecklist(s)
        view.findViewById<View>(R.id.tv_timeline_hint)?.isVisible = s in setOf("timeline_care", "cycle_table")
        // "split_status_rail" swaps the header add button for the floating one; every other style
        // keeps the header button.
        view.findViewById<View>(R.id.btn_add)?.isVisible = s != "split_status_rail"
        view.findViewById<View>(R.id.btn_add_fab)?.isVisible = s == "split_status_rail"
        heroRoot?.isVisible = DiscoverBrowseStyles.useHeroFocus(s)
        rvL2?.isVisible = l2
    }

    private fun applyRecyclerLayout() {
        // A non-null span gives a grid with that many columns, for example 2 gives two columns;
        // null gives a single-column vertical list.
        val span = DiscoverBrowseStyles.gridSpan(layoutStyle)
        rv.layoutManager = if (span != null) GridLayoutManager(requireContext(), span) else LinearLayoutManager(requireContext())
    }

    /**
     * Central refresh that every filter change and each data emission calls; the hero id is passed
     * so the adapter can treat the featured plant specially.
     */
    internal fun refreshAdapterFilter() {
        val heroId = heroPlantId()
        adapter.filter(searchQuery, selectedTag, selectedStatus, heroId)
        val n = adapter.visibleCount()
        // The empty view and the list are shown in turn, so exactly one is visible for a given
        // count.
        emptyPlants.visibility = if (n == 0) View.VISIBLE else View.GONE
        rv.visibility = if (n > 0) View.VISIBLE else View.GONE
        if (DiscoverBrowseStyles.useHeroFocus(layoutStyle)) bindHero(heroId)
    }

    // The pinned plant is featured; otherwise the first plant.
    private fun heroPlantId(): Long? {
        if (!DiscoverBrowseStyles.useHeroFocus(layoutStyle)) return null
        return lastPlants.firstOrNull { it.pinned }?.id ?: lastPlants.firstOrNull()?.id
    }

    private fun bindHero(heroId: Long?) {
        val root = heroRoot ?: return
        if (heroId == null) {
            root.visibility = View.GONE
            return
        }
        // If the id is missing from lastPlants the method returns and leaves the hero's visibility
        // as it was.
        val plant = lastPlants.find { it.id == heroId } ?: return
        root.visibility = View.VISIBLE
        val cover = root.findViewById<ImageView>(R.id.hero_cover)
        root.findViewById<TextView>(R.id.hero_name).text = plant.name
        // Zero or a negative value counts as never cared for; otherwise the last care date is
        // shown as month/day.
        root.findViewById<TextView>(R.id.hero_meta).text =
            if (plant.lastCareAt > 0) getString(R.string.plants_last_care_fmt, dateFmt.format(Date(plant.lastCareAt)))
            else getString(R.string.plants_never_cared)
        if (!plant.coverUri.isNullOrEmpty()) {
            cover.load(plant.coverUri) { crossfade(true); placeholder(R.drawable.bg_field_rounded) }
        } else {
            // Without a cover the image is cleared so the rounded background shows through.
            cover.setImageDrawable(null)
            cover.setBackgroundResource(R.drawable.bg_field_rounded)
        }
        root.setOnClickListener { startActivity(PlantDetailActivity.intent(requireContext(), plant.id)) }
    }

    internal fun bindStats(view: View, state: PlantUiState) {
        val pairs = listOf(
            R.id.tv_stat_total to state.total,
            R.id.tv_stat_healthy to state.healthy,
            R.id.tv_stat_dormant to state.dormant,
            R.id.tv_stat_sick to state.sick,
        )
        for ((id, v) in pairs) {
            view.findViewById<TextView>(id)?.text = v.toString()
        }
        view.findViewById<TextView>(R.id.tv_plants_count)?.text = getString(R.string.plants_count_line, state.total)
        // One overdue count feeds the overdue line, the timeline hint and the status strip.
        val due = DiscoverPlantAdapter.overdueCount(state.plants)
        view.findViewById<TextView>(R.id.tv_overdue_hint)?.text = getString(R.string.plants_overdue_line, due)
        view.findViewById<TextView>(R.id.tv_timeline_hint)?.text = getString(R.string.plants_timeline_hint, due)
        if (DiscoverBrowseStyles.usePlantsStatusStrip(layoutStyle)) {
            // Overrides the visibility set in bindChrome, so the strip is hidden while there are
            // no plants.
            view.findViewById<View>(R.id.plants_status_strip)?.isVisible = state.total > 0
            view.findViewById<TextView>(R.id.tv_strip_total)?.text = state.total.toString()
            view.findViewById<TextView>(R.id.tv_strip_due)?.text = due.toString()
            // Both the "due" and the "overdue" strip values show the same overdue count.
            view.findViewById<TextView>(R.id.tv_strip_overdue)?.text = due.toString()
        }
        updateChecklistProgress()
    }

    private fun updateChecklistProgress() {
        // Returns when the view has been destroyed or the layout has no progress text; nothing
        // else is read in that case.
        val tv = view?.findViewById<TextView>(R.id.tv_checklist_progress) ?: return
        if (!DiscoverBrowseStyles.useChecklist(layoutStyle)) return
        // With 5 plants of which 2 are checked in preferences, the format receives 2 and 5.
        val checked = lastPlants.count { CareChecklistPrefs.isChecked(it.id) }
        tv.text = getString(R.string.plants_checklist_progress, checked, lastPlants.size)
    }

    internal fun refreshSecondaryUi(view: View, state: PlantUiState) {
        // The branches are checked in order, so a style matching several helpers gets only the
        // first; styles matching none get tag chips.
        when {
            DiscoverBrowseStyles.useStatusRailL2(layoutStyle) -> rebuildStatusRail(state)
            DiscoverBrowseStyles.useTagDirectoryL2(layoutStyle) -> rebuildTagDirectory(state.plants)
            DiscoverBrowseStyles.useStatusChips(layoutStyle) -> rebuildStatusChips()
            else -> rebuildTagChips()
        }
        bindSidePanel(view, state.plants)
    }

    private fun bindSidePanel(view: View, plants: List<PlantEntity>) {
        val panel = view.findViewById<View>(R.id.panel_side) ?: return
        // The side panel belongs only to "split_status_rail"; every other style hides it.
        if (layoutStyle != "split_status_rail") {
            panel.visibility = View.GONE
            return
        }
        panel.visibility = View.VISIBLE
        // Uses the same choice as the hero: the first pinned plant, otherwise the first plant.
        val selected = plants.firstOrNull { it.pinned } ?: plants.firstOrNull()
        val title = view.findViewById<TextView>(R.id.tv_panel_title)
        val meta = view.findViewById<TextView>(R.id.tv_panel_meta)
        val cover = view.findViewById<ImageView>(R.id.iv_panel_cover)
        if (selected == null) {
            title?.text = getString(R.string.plants_panel_empty)
            meta?.text = ""
            // dispose cancels any pending Coil request so a late image load cannot fill the view
            // after it is cleared.
            cover?.dispose()
            cover?.setImageDrawable(null)
            return
        }
        title?.text = selected.name
        meta?.text = PlantDisplayHelper.statusLabel(requireContext(), selected.status)
        if (!selected.coverUri.isNullOrEmpty() && cover != null) {
            cover.load(selected.coverUri) { crossfade(true); placeholder(R.drawable.bg_field_rounded) }
        } else {
            cover?.dispose()
            cover?.setImageDrawable(null)
        }
        // The listener captures this selection; it is replaced on the next emission.
        panel.setOnClickListener { startActivity(PlantDetailActivity.intent(requireContext(), selected.id)) }
    }

    private fun rebuildStatusRail(state: PlantUiState) {
        val ctx = requireContext()
        // The "all" row carries a null code, so it is highlighted while selectedStatus is null.
        val items = listOf(
            DirectoryItem(ctx.getString(R.string.plants_filter_all), state.total, null),
            DirectoryItem(ctx.getString(R.string.stat_healthy), state.healthy, "healthy"),
            DirectoryItem(ctx.getString(R.string.stat_dormant), state.dormant, "dormant"),
            DirectoryItem(ctx.getString(R.string.stat_sick), state.sick, "sick"),
        )
        // The pick callback captures this emission's state, so a rebuild after a pick shows these
        // counts until the flow emits again.
        l2Adapter.submit(items, selectedStatus) { code ->
            selectedStatus = code
            rebuildStatusRail(state)
            refreshAdapterFilter()
        }
    }

    internal fun rebuildTagDirectory(plants: List<PlantEntity>) {
        val ctx = requireContext()
        // A linked map keeps tags in the order first seen; the sort below is stable, so tags with
        // equal counts keep that order.
        val counts = linkedMapOf<String, Int>()
        // Plants tagged [rose, mint] and [rose] give rose 2 and mint 1, listed in that order.
        plants.flatMap { it.tagList() }.forEach { counts[it] = (counts[it] ?: 0) + 1 }
        val items = buildList {
            // The "all" count is the number of plants, not the sum of the tag counts.
            add(DirectoryItem(ctx.getString(R.string.plants_filter_all), plants.size, null))
            counts.entries.sortedByDescending { it.value }.forEach { (tag, n) ->
                add(DirectoryItem(ctx.getString(R.string.plants_tag_count, tag, n), n, tag))
            }
        }
        l2Adapter.submitTag(items, selectedTag) { code ->
            selectedTag = code
            rebuildTagDirectory(plants)
            refreshAdapterFilter()
        }
    }

    private fun rebuildStatusChips() {
        val ctx = requireContext()
        val row = chipRow ?: return
        // The row is cleared and rebuilt on every call, so a click moves the highlight by
        // rebuilding the whole row.
        row.removeAllViews()
        val options = listOf(
            null to ctx.getString(R.string.plants_filter_all),
            "healthy" to ctx.getString(R.string.stat_healthy),
            "dormant" to ctx.getString(R.string.stat_dormant),
            "sick" to ctx.getString(R.string.stat_sick),
        )
        for ((code, label) in options) {
            // A null code matches a null selectedStatus, so the "all" chip is selected when no
            // status filter is set.
            addChipTo(row, label, selectedStatus == code) {
                selectedStatus = code
                rebuildStatusChips()
                refreshAdapterFilter()
            }
        }
    }

    private fun rebuildTagChips() {
        val ctx = requireContext()
        val row = chipRow ?: return
        row.removeAllViews()
        // A linked set keeps the "all" label first and drops repeated tags; plant tags come before
        // the tags from PlantTagPrefs.
        val tagSet = linkedSetOf<String>()
        tagSet.add(ctx.getString(R.string.plants_filter_all))
        lastPlants.flatMap { it.tagList() }.forEach { tagSet.add(it) }
        PlantTagPrefs.allSelectableTags().forEach { tagSet.add(it) }
        for (label in tagSet) {
            val allLabel = ctx.getString(R.string.plants_filter_all)
            // A null selectedTag is matched against the "all" label, so that chip is highlighted
            // when no tag is selected.
            val selected = label == (selectedTag ?: allLabel)
            addChipTo(row, label, selected) {
                // Choosing the "all" label clears the filter instead of storing the label as a
                // tag.
                selectedTag = if (label == allLabel) null else label
                rebuildTagChips()
                refreshAdapterFilter()
            }
        }
    }

    private fun addChipTo(row: LinearLayout, label: String, selected: Boolean, onClick: () -> Unit) {
        val ctx = requireContext()
        val tv = TextView(ctx).apply {
            text = label
            textSize = 13f
            // These padding and margin values are raw pixels, not density-independent units.
            setPadding(24, 12, 24, 12)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = 8 }
            // Selected chips get the selected background and a brand-colored stroke; others get
            // white with a divider-colored stroke.
            val drawable = GradientDrawable().apply {
                cornerRadius = 32f
                setColor(ContextCompat.getColor(ctx, if (selected) R.color.chip_bg_selected else R.color.white))
                setStroke(2, ContextCompat.getColor(ctx, if (selected) R.color.brand_primary else R.color.hairline_divider))
            }
            background = drawable
            setTextColor(ContextCompat.getColor(ctx, if (selected) R.color.brand_primary else R.color.text_dark))
            setOnClickListener { onClick() }
        }
        row.addView(tv)
    }

    internal fun bindGreenhouseBoard(view: View, state: PlantUiState?) {
        val term = SolarTermTips.currentTerm()
        view.findViewById<TextView>(R.id.tv_board_solar)?.text =
            getString(R.string.greenhouse_solar_tip) + " · " + term.name + " · " + term.flowerQuote
        // The batch-water button is enabled only when the state holds plants and is faded to half
        // opacity otherwise.
        view.findViewById<View>(R.id.btn_board_batch_water).apply {
            isEnabled = state != null && state.plants.isNotEmpty()
            alpha = if (isEnabled) 1f else 0.5f
        }
        // A null state, from refreshLoginUi with no plants yet, shows dashes instead of numbers.
        if (state == null) {
            view.findViewById<TextView>(R.id.tv_board_due)?.text = "—"
            view.findViewById<TextView>(R.id.tv_board_month_care)?.text = "—"
            view.findViewById<TextView>(R.id.tv_board_total)?.text = "—"
            return
        }
        view.findViewById<TextView>(R.id.tv_board_due)?.text =
            DiscoverPlantAdapter.overdueCount(state.plants).toString()
        view.findViewById<TextView>(R.id.tv_board_total)?.text = state.total.toString()
        // The month care count is read once with first(), not observed, so it updates only when
        // this method runs again.
        lifecycleScope.launch {
            val monthCare = localRepo.observeMonthCareCount().first()
            view.findViewById<TextView>(R.id.tv_board_month_care)?.text = monthCare.toString()
        }
    }

    private fun bindPlantLibraryChips(view: View) {
        val row = view.findViewById<LinearLayout>(R.id.library_chip_row) ?: return
        row.removeAllViews()
        // Shows at most the first 12 profiles; with fewer, all of them are shown.
        for (profile in FragranceCareLibrary.profiles.take(12)) {
            row.addView(ObserveChips.textChip(requireContext(), profile.name, false) {
                showPlantProfile(profile)
            })
        }
    }

    private fun showPlantProfile(profile: CareCardProfile) {
        PlantCareDetailDialog.show(requireContext(), profile)
    }

    private fun refreshLoginUi() {
        // Both branches of the login launcher end here; the logged-in content is always shown and
        // the logged-out content hidden.
        contentLoggedIn.visibility = View.VISIBLE
        contentLoggedOut.visibility = View.GONE
        val v = view ?: return
        // Counts are rebuilt from lastPlants because this can run outside a flow emission; an
        // empty list yields null so the board shows dashes.
        val state = if (lastPlants.isEmpty()) null else PlantUiState(
            total = lastPlants.size,
            healthy = lastPlants.count { it.status == "healthy" },
            dormant = lastPlants.count { it.status == "dormant" },
            sick = lastPlants.count { it.status == "sick" },
            plants = lastPlants,
        )
        bindGreenhouseBoard(v, state)
    }

    private fun batchMarkWatered() {
        // With no plants a short toast using the empty-list title is shown and nothing is
        // recorded.
        if (lastPlants.isEmpty()) {
            Toast.makeText(requireContext(), R.string.plants_empty_title, Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            // Waters every plant in the list one after another, regardless of checklist state, and
            // shows the done toast only after the loop finishes.
            lastPlants.forEach { gardenApi?.recordWater(it.id) }
            Toast.makeText(requireContext(), R.string.care_batch_water_done, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onAddClick() = openAddPlant()

    private fun goLogin() {
        loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
    }

    private fun openAddPlant() {
        addLauncher.launch(Intent(requireContext(), AddPlantActivity::class.java))
    }

    private fun bindDiscoverHero(root: View) {
        // Returns quietly when the layout has no discover hero block.
        val hero = root.findViewById<View>(R.id.discover_tab_hero) ?: return
        hero.findViewById<ImageView>(R.id.iv_tab_hero).setImageResource(R.drawable.img_tab_discover_hero)
        hero.findViewById<TextView>(R.id.tv_tab_hero_title).text = getString(R.string.discover_hero_title)
        hero.findViewById<TextView>(R.id.tv_tab_hero_sub).text = getString(R.string.discover_hero_sub)
        hero.findViewById<View>(R.id.btn_tab_hero_action).visibility = View.VISIBLE
    }

    /**
     * A null code stands for the "all" entry in both the status rail and the tag directory.
     */
    private data class DirectoryItem(val label: String, val count: Int, val code: String?)

    /**
     * Shows directory rows and highlights the row whose code equals the selected code; each submit
     * replaces the items, the selection and the pick callback together.
     */
    private class DirectoryAdapter : RecyclerView.Adapter<DirectoryAdapter.VH>() {
        private var items: List<DirectoryItem> = emptyList()
        private var selected: String? = null
        private var onPick: ((String?) -> Unit)? = null
        private var tagMode = false

        /**
         * Sets tagMode to false; apart from that flag it matches submitTag.
         */
        fun submit(list: List<DirectoryItem>, selectedCode: String?, pick: (String?) -> Unit) {
            items = list
            selected = selectedCode
            tagMode = false
            onPick = pick
            notifyDataSetChanged()
        }

        /**
         * Same as submit but sets tagMode to true.
         */
        fun submitTag(list: List<DirectoryItem>, selectedCode: String?, pick: (String?) -> Unit) {
            items = list
            selected = selectedCode
            tagMode = true
            onPick = pick
            notifyDataSetChanged()
        }

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val name: TextView = v.findViewById(R.id.tv_name)
            val meta: TextView = v.findViewById(R.id.tv_meta)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_table_row, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.name.text = item.label
            holder.meta.text = item.count.toString()
            // Codes compare equal when both are null, so the "all" row is selected when nothing is
            // chosen.
            val sel = item.code == selected
            // Unselected rows are dimmed to 0.72 opacity and use the card background.
            holder.itemView.alpha = if (sel) 1f else 0.72f
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    if (sel) R.color.chip_bg_selected else R.color.card_background,
                ),
            )
            // The fragment's pick callback calls submit or submitTag again, which rebinds every
            // row with the new selection.
            holder.itemView.setOnClickListener { onPick?.invoke(item.code) }
        }

        override fun getItemCount(): Int = items.size
    }
}
