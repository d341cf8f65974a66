/*
 * Shows the plants that need watering today and lets the user water one, skip it for a day, or
 * open a diary note for it. reload() reads the plants and today's watered ids from GardenLocalApi
 * inside lifecycleScope, then picks one of three displays: the due plants, every plant under a
 * header, or an empty panel with tips and fragrance chips. Adding a plant goes through login first
 * when the user is signed out; the two result launchers are linked by the pendingAddAfterLogin
 * flag. The list is rebuilt in onCreate, onResume, after the add screen returns, and after each
 * water or skip tap.
 */
package com.example.androidemptyproject.ui.diary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.dispose
import coil.load

import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.DewCareTips
import com.example.androidemptyproject.data.GardenLocalApi
import com.example.androidemptyproject.data.SolarTermTips
import com.example.androidemptyproject.data.handbook.FragranceCareLibrary
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.discover.PlantCareDetailDialog
import com.example.androidemptyproject.ui.login.LoginActivity
import com.example.androidemptyproject.ui.main.MainActivity
import com.example.androidemptyproject.ui.plant.AddPlantActivity
import com.example.androidemptyproject.util.DewSkipStore
import com.example.androidemptyproject.util.PlantWaterHelper
import com.example.androidemptyproject.util.UserPrefs

import java.util.concurrent.TimeUnit

import kotlin.math.ceil

import kotlinx.coroutines.launch

/** 甘露养护：浇水 / 跳过 / 记一笔 */
class DewCareActivity : AppCompatActivity() {

    private lateinit var garden: GardenLocalApi
    private lateinit var rv: RecyclerView
    private lateinit var emptyPanel: View
    /**
     * Set only by requestAddPlant when the user is signed out, and cleared on every login result
     * so a cancelled login does not open the add screen later.
     */
    private var pendingAddAfterLogin = false

    /**
     * Login counts as successful only with RESULT_OK and the success extra set to true; a missing
     * extra or data makes the comparison false.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        val ok = result.resultCode == RESULT_OK &&
            result.data?.getBooleanExtra(LoginActivity.EXTRA_LOGIN_SUCCESS, false) == true
        if (ok && pendingAddAfterLogin) {
            pendingAddAfterLogin = false
            addLauncher.launch(Intent(this, AddPlantActivity::class.java))
        } else {
            pendingAddAfterLogin = false
        }
    }

    /**
     * Reloads whatever result code comes back, so a cancelled add still refreshes the list.
     */
    private val addLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { reload() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dew_care)
        garden = GardenLocalApi(this)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_toolbar_title).setText(R.string.dew_care_title)
        rv = findViewById(R.id.rv_care)
        emptyPanel = findViewById(R.id.empty_panel)
        rv.layoutManager = LinearLayoutManager(this)
        reload()
    }

    override fun onResume() {
        super.onResume()
        // garden is assigned in onCreate; the check keeps reload from touching it before then.
        if (::garden.isInitialized) reload()
    }

    /**
     * Example: with three plants, where one was watered today, one is skipped and one is due, only
     * the due plant is listed. If all three were watered, nothing is due, so all three are listed
     * under the header. The empty panel appears only when there are no plants at all.
     */
    fun reload() {
        lifecycleScope.launch {
            val plants = garden.fetchPlants()
            val watered = garden.todayWateredPlantIds()
            // A plant is due only if it is not skipped, not in today's watered set and
            // PlantWaterHelper says it needs water.
            val due = plants.filter { p ->
                !DewSkipStore.isSkipped(p.id) &&
                    p.id !in watered &&
                    PlantWaterHelper.isWaterDue(p)
            }
            when {
                due.isNotEmpty() -> {
                    rv.visibility = View.VISIBLE
                    emptyPanel.visibility = View.GONE
                    // A new adapter is built on every reload instead of updating the old one.
                    rv.adapter = Adapter(due, watered, showAllModeHeader = false)
                }

                plants.isNotEmpty() -> {
                    rv.visibility = View.VISIBLE
                    emptyPanel.visibility = View.GONE
                    rv.adapter = Adapter(plants, watered, showAllModeHeader = true)
                }

                else -> {
                    rv.visibility = View.GONE
                    emptyPanel.visibility = View.VISIBLE
                    bindEmptyPanel(wateredToday = watered.size)
                }
            }
        }
    }

    /**
     * Fills the no-plants panel with the current solar term line, general tips, fragrance chips
     * and two action buttons.
     */
    private fun bindEmptyPanel(wateredToday: Int) {
        emptyPanel.findViewById<TextView>(R.id.tv_empty_title).setText(R.string.dew_care_empty_title)
        emptyPanel.findViewById<TextView>(R.id.tv_empty_sub).setText(R.string.dew_care_empty)
        emptyPanel.findViewById<View>(R.id.tv_empty_stats).visibility = View.GONE

        val term = SolarTermTips.currentTerm()
        emptyPanel.findViewById<TextView>(R.id.tv_solar_line).text =
            "${term.name} · ${term.flowerQuote}"

        val list = emptyPanel.findViewById<LinearLayout>(R.id.tip_list)
        // Both containers are cleared before rows are added, so repeated reloads do not stack
        // duplicate rows.
        list.removeAllViews()
        val inflater = LayoutInflater.from(this)
        for (tip in DewCareTips.general) {
            val row = inflater.inflate(R.layout.item_dew_care_tip, list, false)
            row.findViewById<TextView>(R.id.tv_tip).text = tip
            list.addView(row)
        }

        val chipRow = emptyPanel.findViewById<LinearLayout>(R.id.card_chip_row)
        chipRow.removeAllViews()
        // Takes at most eight profiles in the category "fragrance", in library order; each chip
        // opens that profile's care dialog.
        FragranceCareLibrary.profiles
            .filter { it.category == "fragrance" }
            .take(8)
            .forEach { plant ->
                chipRow.addView(
                    ObserveChips.textChip(this, plant.name, false) {
                        PlantCareDetailDialog.show(this, plant)
                    },
                )
            }

        emptyPanel.findViewById<View>(R.id.upcoming_block).visibility = View.GONE
        emptyPanel.findViewById<TextView>(R.id.btn_empty_add).setOnClickListener {
            requestAddPlant()
        }
        // Returns to MainActivity on the discover tab; CLEAR_TOP drops activities above it, and
        // this screen finishes itself.
        emptyPanel.findViewById<TextView>(R.id.btn_empty_garden).setOnClickListener {
            startActivity(
                Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra(MainActivity.EXTRA_INITIAL_TAB, R.id.tab_discover),
            )
            finish()
        }
    }

    /**
     * Opens the add screen directly when signed in; otherwise it remembers the request and opens
     * login first.
     */
    private fun requestAddPlant() {
        if (UserPrefs.isLoggedIn()) {
            addLauncher.launch(Intent(this, AddPlantActivity::class.java))
        } else {
            pendingAddAfterLogin = true
            loginLauncher.launch(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * In header mode, position 0 is the header row and every plant moves down by one position.
     */
    inner class Adapter(
        private val plants: List<PlantEntity>,
        private val wateredToday: Set<Long>,
        private val showAllModeHeader: Boolean,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int =
            if (showAllModeHeader && position == 0) VIEW_HEADER else VIEW_PLANT

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inf = LayoutInflater.from(parent.context)
            return if (viewType == VIEW_HEADER) {
                HeaderVH(inf.inflate(R.layout.item_dew_care_header, parent, false))
            } else {
                PlantVH(inf.inflate(R.layout.item_dew_care, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderVH) {
                holder.text.setText(R.string.dew_care_all_header)
                return
            }
            // Example: in header mode, position 1 binds plants[0]; without the header, position 1
            // binds plants[1].
            val plantIndex = if (showAllModeHeader) position - 1 else position
            bindPlant(holder.itemView, plants[plantIndex])
        }

        /**
         * Example: three plants in header mode give four rows.
         */
        override fun getItemCount(): Int = plants.size + if (showAllModeHeader) 1 else 0

        /**
         * PlantVH caches no views, so each bind looks the row's views up again.
         */
        private fun bindPlant(itemView: View, plant: PlantEntity) {
            val tvName = itemView.findViewById<TextView>(R.id.tv_name)
            val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
            val btnWater = itemView.findViewById<TextView>(R.id.btn_water)
            val btnSkip = itemView.findViewById<TextView>(R.id.btn_skip)
            val btnNote = itemView.findViewById<TextView>(R.id.btn_note)
            val ivCover = itemView.findViewById<ImageView>(R.id.iv_cover)
            val tvPlaceholder = itemView.findViewById<TextView>(R.id.tv_photo_fallback)

            tvName.text = plant.name
            tvStatus.text = statusLine(plant)

            val coverUri = plant.coverUri
            if (!coverUri.isNullOrEmpty()) {
                tvPlaceholder.visibility = View.GONE
                ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
                // The placeholder drawable is shown while loading and again if the load fails.
                ivCover.load(coverUri) {
                    crossfade(true)
                    placeholder(R.drawable.bg_plant_photo_placeholder)
                    error(R.drawable.bg_plant_photo_placeholder)
                }
            } else {
                // Rows are recycled, so the previous plant's image request is cancelled and its
                // image cleared before the fallback is shown.
                ivCover.dispose()
                ivCover.setImageDrawable(null)
                ivCover.setBackgroundResource(R.drawable.bg_plant_photo_placeholder)
                tvPlaceholder.visibility = View.VISIBLE
                // Shows the first character of the trimmed name, for example "R" for "  Rose", or
                // a leaf when the name is blank.
                tvPlaceholder.text = plant.name.trim().firstOrNull()?.toString() ?: "🌿"
            }

            // Records the watering, then clears any skip, so the status reads as watered today.
            // The reload then drops the plant from the due list.
            btnWater.setOnClickListener {
                lifecycleScope.launch {
                    garden.recordWater(plant.id)
                    DewSkipStore.clear(plant.id)
                    Toast.makeText(
                        this@DewCareActivity,
                        R.string.dew_care_done_toast,
                        Toast.LENGTH_SHORT,
                    ).show()
                    reload()
                }
            }
            // Runs without a coroutine. The reload removes the plant from the due list because
            // skipped plants are filtered out.
            btnSkip.setOnClickListener {
                DewSkipStore.skipOneDay(plant.id)
                Toast.makeText(
                    this@DewCareActivity,
                    R.string.dew_care_skip_toast,
                    Toast.LENGTH_SHORT,
                ).show()
                reload()
            }
            btnNote.setOnClickListener {
                startActivity(WriteDiaryActivity.intent(this@DewCareActivity, plantId = plant.id))
            }

            // In the due-only list these are the same tests reload filtered by, so the skip button
            // shows there unless state has changed since the list was built.
            val due = PlantWaterHelper.isWaterDue(plant) && plant.id !in wateredToday
            btnSkip.visibility = if (due && !DewSkipStore.isSkipped(plant.id)) View.VISIBLE else View.GONE
        }

        /**
         * Earlier branches win: watered today, then skipped, then due, then a countdown. A due
         * plant with lastCareAt above zero reads as overdue; a due plant with no care recorded
         * reads as due today.
         */
        private fun statusLine(plant: PlantEntity): String = when {
            plant.id in wateredToday ->
                getString(R.string.dew_care_status_watered_today)

            DewSkipStore.isSkipped(plant.id) ->
                getString(R.string.dew_care_status_skipped)

            PlantWaterHelper.isWaterDue(plant) -> {
                if (plant.lastCareAt > 0L) getString(R.string.dew_care_overdue)
                else getString(R.string.dew_care_due_today)
            }

            else -> {
                // Days are rounded up and floored at zero. Example: a next watering 30 hours away
                // gives 1.25 days, which rounds up to 2; a time already past gives a negative
                // value, which becomes 0.
                val days = ceil(
                    (PlantWaterHelper.nextWaterAt(plant) - System.currentTimeMillis()).toDouble() /
                        TimeUnit.DAYS.toMillis(1),
                ).toInt().coerceAtLeast(0)
                getString(R.string.dew_care_status_next_days, days)
            }
        }

        /**
         * Holds the header's text view, which onBindViewHolder sets to a fixed string.
         */
        inner class HeaderVH(v: View) : RecyclerView.ViewHolder(v) {
            val text: TextView = v.findViewById(R.id.tv_header)
        }

        inner class PlantVH(v: View) : RecyclerView.ViewHolder(v)
    }

    companion object {
        /**
         * View types returned by getItemViewType; only the header uses VIEW_HEADER.
         */
        private const val VIEW_HEADER = 0
        private const val VIEW_PLANT = 1
    }
}
