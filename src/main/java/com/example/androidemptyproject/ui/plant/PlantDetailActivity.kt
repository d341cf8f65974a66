/*
 * Shows one stored plant's detail screen. It reads the plant id from the launching intent, loads
 * the plant from LocalDataRepository to fill the header, and feeds a live care-log flow into a
 * RecyclerView while the screen is at least started. Quick care buttons add a log entry and flash
 * a timed success overlay. A status bottom sheet needs a photo from the gallery or camera before
 * it saves a new status plus a "status" log, and a second sheet edits the watering and fertilizing
 * intervals. The activity-result callbacks and the open status sheet share the sheetPhotoUri and
 * refreshSheetPhoto fields.
 */
package com.example.androidemptyproject.ui.plant

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.PlantDisplayHelper
import com.example.androidemptyproject.data.local.CareLogEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.util.PlantImageStorage
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class PlantDetailActivity : AppCompatActivity() {

    private lateinit var repo: LocalDataRepository
    /**
     * 0L means no id was passed; onCreate closes the screen in that case.
     */
    private var plantId: Long = 0L
    /**
     * Cached copy set by loadPlant and read by showStatusSheet to preselect a status. While it is
     * still null, the code checks no radio button.
     */
    private var plant: PlantEntity? = null

    private lateinit var overlay: View
    private lateinit var tvSuccess: TextView
    /**
     * Bound to the main looper and used only to hide the success overlay after a delay.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var rvLogs: RecyclerView
    private lateinit var emptyLogs: View
    private lateinit var tvLogCount: TextView
    /**
     * The adapter is not changed here. The visible list changes only through the next emission of
     * the careLogs collection started in onCreate.
     */
    private val logAdapter = CareLogAdapter { id ->
        lifecycleScope.launch { repo.deleteCareLog(id) }
    }

    /**
     * Photo chosen in the currently open status sheet. It is reset to null each time the sheet
     * opens, and Save requires it to be non-empty.
     */
    private var sheetPhotoUri: String? = null
    /**
     * Closure bound to the views of the most recently opened status sheet. It stays null until a
     * sheet has been opened, so result callbacks that call it with ?.invoke do nothing before
     * then.
     */
    private var refreshSheetPhoto: (() -> Unit)? = null
    /**
     * Kept because the TakePicture result reports only a success flag, not the URI it wrote to.
     */
    private var pendingCameraUri: Uri? = null

    /**
     * The gallery result is null when the user backs out, and the current photo then stays as it
     * was.
     */
    private val pickImage =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri == null) return@registerForActivityResult
            val saved = PlantImageStorage.persistImage(this, uri)
            // If persistImage returns null, the raw content URI string is kept instead, so the
            // sheet still gets a photo.
            sheetPhotoUri = saved ?: uri.toString()
            refreshSheetPhoto?.invoke()
        }

    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            val uri = pendingCameraUri
            // A cancelled or failed capture leaves the previously chosen photo unchanged.
            if (success && uri != null) {
                val saved = PlantImageStorage.persistImage(this, uri)
                sheetPhotoUri = saved ?: uri.toString()
                refreshSheetPhoto?.invoke()
            }
        }

    /**
     * A denied permission does nothing and shows no message.
     */
    private val requestCamera =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) launchCamera()
        }

    companion object {
        private const val EXTRA_PLANT_ID = "plant_id"
        /**
         * Builds the intent whose extra onCreate reads back with getLongExtra.
         */
        fun intent(context: Context, plantId: Long) =
            Intent(context, PlantDetailActivity::class.java).putExtra(EXTRA_PLANT_ID, plantId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plant_detail)
        plantId = intent.getLongExtra(EXTRA_PLANT_ID, 0L)
        // The return stops the rest of onCreate from running, so repo and the lateinit views are
        // never touched on this path.
        if (plantId == 0L) {
            finish()
            return
        }
        repo = LocalDataRepository(this)

        overlay = findViewById(R.id.overlay_success)
        tvSuccess = findViewById(R.id.tv_success_msg)
        rvLogs = findViewById(R.id.rv_logs)
        emptyLogs = findViewById(R.id.empty_logs)
        tvLogCount = findViewById(R.id.tv_log_count)
        rvLogs.layoutManager = LinearLayoutManager(this)
        rvLogs.adapter = logAdapter

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btn_more).setOnClickListener { showMoreMenu(it) }
        // These type strings are the same ones that iconFor in the adapter matches to pick an
        // icon.
        findViewById<LinearLayout>(R.id.btn_water).setOnClickListener {
            recordQuick("water")
        }
        findViewById<LinearLayout>(R.id.btn_fertilize).setOnClickListener {
            recordQuick("fertilize")
        }
        findViewById<LinearLayout>(R.id.btn_prune).setOnClickListener {
            recordQuick("prune")
        }
        findViewById<LinearLayout>(R.id.btn_repot).setOnClickListener {
            recordQuick("repot")
        }
        findViewById<LinearLayout>(R.id.btn_status).setOnClickListener {
            showStatusSheet()
        }

        // Runs once here, and again after each save from either bottom sheet.
        lifecycleScope.launch { loadPlant() }
        lifecycleScope.launch {
            // The collection is cancelled when the screen stops and started again on each start,
            // so it resubscribes every time.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Keep the care log list in sync while the screen is visible
                repo.careLogs(plantId).collect { logs ->
                    logAdapter.submit(logs)
                    // An empty list shows the placeholder view and hides the RecyclerView;
                    // otherwise the reverse.
                    tvLogCount.text = logs.size.toString()
                    emptyLogs.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
                    rvLogs.visibility = if (logs.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private suspend fun loadPlant() {
        // If the plant is not found, the screen closes and the rest of loadPlant is skipped.
        val p = repo.getPlant(plantId) ?: run {
            finish()
            return
        }
        plant = p
        findViewById<TextView>(R.id.tv_toolbar_title).text = p.name
        findViewById<TextView>(R.id.tv_name).text = p.name
        findViewById<TextView>(R.id.tv_status_hero).text =
            PlantDisplayHelper.statusLabel(this, p.status)
        // addedAt is epoch milliseconds formatted as yyyy-MM-dd, so Date(0) shows as 1970-01-01 in
        // the device time zone.
        findViewById<TextView>(R.id.tv_added_date).text = getString(
            R.string.plant_added_date_format,
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(p.addedAt))
        )
        val iv = findViewById<ImageView>(R.id.iv_hero)
        val tvFallback = findViewById<TextView>(R.id.tv_hero_fallback)
        val coverUri = p.coverUri
        // Both branches hide the text fallback and crop the image; only the image source differs.
        if (!coverUri.isNullOrEmpty()) {
            tvFallback.visibility = View.GONE
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            val loader = Coil.imageLoader(iv.context)
            // Placeholder and error use the same drawable, so a failed load looks the same as one
            // still loading.
            val request = ImageRequest.Builder(iv.context)
                .data(coverUri)
                .target(iv)
                .crossfade(true)
                .placeholder(R.drawable.bg_plant_photo_placeholder)
                .error(R.drawable.bg_plant_photo_placeholder)
                .build()
            loader.enqueue(request)
        } else {
            iv.setImageResource(R.drawable.img_plant_hero_fallback)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            tvFallback.visibility = View.GONE
        }
        // Both interval labels are joined with " · " into one line.
        findViewById<TextView>(R.id.tv_care_intervals).text =
            "${getString(R.string.water_frequency_fmt, p.waterIntervalDays)} · " +
            "${getString(R.string.fertilize_frequency_fmt, p.fertilizeIntervalDays)}"
        // The listener is set again on every load, so it always holds the newest copy of the
        // plant.
        findViewById<TextView>(R.id.tv_care_intervals).setOnClickListener {
            showCareIntervalSheet(p)
        }
    }

    private fun showCareIntervalSheet(p: PlantEntity) {
        val dialog = BottomSheetDialog(this)
        val sheet = layoutInflater.inflate(R.layout.bottom_sheet_care_intervals, null)
        val etWater = sheet.findViewById<EditText>(R.id.et_water_days)
        val etFertilize = sheet.findViewById<EditText>(R.id.et_fertilize_days)
        etWater.setText(p.waterIntervalDays.toString())
        etFertilize.setText(p.fertilizeIntervalDays.toString())
        sheet.findViewById<TextView>(R.id.btn_save_intervals).setOnClickListener {
            // Unparsable input falls back to 3 and 14 days, and other values are clamped. For
            // example, "100" becomes 60 for water, "0" becomes 1, and "abc" becomes 3.
            val water = etWater.text.toString().toIntOrNull()?.coerceIn(1, 60) ?: 3
            val fert = etFertilize.text.toString().toIntOrNull()?.coerceIn(1, 90) ?: 14
            lifecycleScope.launch {
                repo.updatePlant(
                    p.copy(
                        waterIntervalDays = water,
                        fertilizeIntervalDays = fert
                    )
                )
                // The header is reloaded before the sheet is dismissed, so the sheet stays open
                // until the new intervals are shown.
                loadPlant()
                dialog.dismiss()
            }
        }
        dialog.setContentView(sheet)
        dialog.show()
    }

    private fun recordQuick(type: String) {
        lifecycleScope.launch {
            // Only plantId and type are given; the other CareLogEntity fields keep their defaults.
            repo.addCareLog(
                CareLogEntity(plantId = plantId, type = type)
            )
            // The overlay appears only after the insert has returned.
            showSuccessOverlay(type)
        }
    }

    private fun showSuccessOverlay(type: String) {
        tvSuccess.text = PlantDisplayHelper.careSuccessMessage(this, type)
        overlay.visibility = View.VISIBLE
        // Clearing pending callbacks restarts the timer. A second tap 500 ms after the first keeps
        // the overlay up until 1200 ms after that second tap.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ overlay.visibility = View.GONE }, 1200)
    }

    private fun showMoreMenu(anchor: View) {
        PopupMenu(this, anchor).apply {
            // Item id 1 is the only entry, and the listener checks for it. Returning true marks
            // the click as handled.
            menu.add(0, 1, 0, R.string.plants_delete)
            setOnMenuItemClickListener { item ->
                if (item.itemId == 1) confirmDeletePlant()
                true
            }
        }.show()
    }

    private fun confirmDeletePlant() {
        AlertDialog.Builder(this)
            .setMessage(R.string.plants_delete_confirm)
            .setPositiveButton(R.string.common_confirm) { _, _ ->
                lifecycleScope.launch {
                    repo.deletePlant(plantId)
                    // The screen closes only after the delete call has returned.
                    finish()
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun showStatusSheet() {
        // The reset stops a photo from an earlier sheet carrying over, so Save starts disabled.
        sheetPhotoUri = null
        val dialog = BottomSheetDialog(this)
        val sheet = layoutInflater.inflate(R.layout.bottom_sheet_plant_status, null)
        dialog.setContentView(sheet)
        val ivPhoto = sheet.findViewById<ImageView>(R.id.iv_photo)
        val tvHint = sheet.findViewById<TextView>(R.id.tv_photo_hint)
        val btnSave = sheet.findViewById<TextView>(R.id.btn_save)
        val etDesc = sheet.findViewById<EditText>(R.id.et_desc)
        val rbHealthy = sheet.findViewById<RadioButton>(R.id.rb_healthy)
        val rbDormant = sheet.findViewById<RadioButton>(R.id.rb_dormant)
        val rbSick = sheet.findViewById<RadioButton>(R.id.rb_sick)
        plant?.let {
            // Any status other than "dormant" or "sick", unknown values included, preselects
            // healthy.
            when (it.status) {
                "dormant" -> rbDormant.isChecked = true
                "sick" -> rbSick.isChecked = true
                else -> rbHealthy.isChecked = true
            }
        }

        // Replaces the closure from any earlier sheet, so result callbacks redraw only this
        // sheet's views.
        refreshSheetPhoto = {
            val path = sheetPhotoUri
            if (path.isNullOrEmpty()) {
                ivPhoto.setImageDrawable(null)
                tvHint.visibility = View.VISIBLE
            } else {
                val loader = Coil.imageLoader(ivPhoto.context)
                val request = ImageRequest.Builder(ivPhoto.context)
                    .data(path)
                    .target(ivPhoto)
                    .crossfade(true)
                    .build()
                loader.enqueue(request)
                tvHint.visibility = View.GONE
            }
            updateSaveState(btnSave)
        }
        // The first call shows the hint and disables Save, since sheetPhotoUri was just cleared.
        refreshSheetPhoto?.invoke()

        sheet.findViewById<FrameLayout>(R.id.box_photo).setOnClickListener {
            AlertDialog.Builder(this)
                .setItems(arrayOf("相册", "拍照")) { _, which ->
                    if (which == 0) pickImage.launch("image/*")
                    else if (which == 1) requestCameraForSheet()
                }
                .show()
        }
        sheet.findViewById<TextView>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        btnSave.setOnClickListener {
            val photo = sheetPhotoUri
            // Save is already disabled without a photo; this check repeats that rule at click
            // time.
            if (photo.isNullOrEmpty()) {
                Toast.makeText(this, R.string.photo_required, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val status = when {
                rbDormant.isChecked -> "dormant"
                rbSick.isChecked -> "sick"
                else -> "healthy"
            }
            // A blank description is stored as a null note, which the adapter then replaces with
            // the type label.
            val desc = etDesc.text.toString().trim().takeIf { it.isNotEmpty() }
            lifecycleScope.launch {
                // Reads the stored row again rather than the cached plant. If the row is gone,
                // nothing is saved and the sheet stays open.
                val p = repo.getPlant(plantId) ?: return@launch
                repo.updatePlant(p.copy(status = status))
                // Reloading redraws the header's status and updates the cached copy, so the next
                // status sheet preselects the status just saved.
                loadPlant()
                // The photo is stored on the log entry only; the plant's coverUri is left
                // unchanged.
                repo.addCareLog(
                    CareLogEntity(
                        plantId = plantId,
                        type = "status",
                        note = desc,
                        photoUri = photo
                    )
                )
                dialog.dismiss()
                showSuccessOverlay("status")
            }
        }

        dialog.show()
    }

    private fun updateSaveState(btnSave: TextView) {
        // Enabling and the background swap follow the same check, so the button's look matches its
        // state.
        val ok = !sheetPhotoUri.isNullOrEmpty()
        btnSave.isEnabled = ok
        btnSave.setBackgroundResource(
            if (ok) R.drawable.bg_primary_button else R.drawable.bg_btn_disabled
        )
    }

    private fun requestCameraForSheet() {
        // With permission already granted the camera opens directly. Otherwise the permission
        // callback opens it only when the user grants access.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            launchCamera()
        } else {
            requestCamera.launch(Manifest.permission.CAMERA)
        }
    }

    private fun launchCamera() {
        // The timestamped name gives each capture its own file in cacheDir.
        val file = File(cacheDir, "plant_status_${System.currentTimeMillis()}.jpg")
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        pendingCameraUri = uri
        takePicture.launch(uri)
    }

    /**
     * Renders care log rows and passes a row's id to onDelete when its delete icon is tapped.
     */
    private class CareLogAdapter(
        private val onDelete: (Long) -> Unit
    ) : RecyclerView.Adapter<CareLogAdapter.VH>() {

        private var items: List<CareLogEntity> = emptyList()
        /**
         * Formats times like 3/7 09:05, with no year and a 24-hour clock.
         */
        private val timeFmt = SimpleDateFormat("M/d HH:mm", Locale.CHINA)

        fun submit(list: List<CareLogEntity>) {
            items = list
            // Every submit replaces the whole list and rebinds all rows, with no item-level
            // diffing.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_care_log, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val log = items[position]
            holder.title.text = PlantDisplayHelper.careTypeLabel(holder.itemView.context, log.type)
            // A null or empty note shows the type label a second time as the subtitle.
            holder.sub.text = log.note?.takeIf { it.isNotEmpty() } ?: holder.title.text
            holder.time.text = timeFmt.format(Date(log.createdAt))
            holder.icon.setImageResource(iconFor(log.type))
            // The listener is set again on every bind, so a recycled holder deletes the id of the
            // row it currently shows.
            holder.delete.setOnClickListener { onDelete(log.id) }
        }

        /**
         * Types not listed here, including "status", use the status icon.
         */
        private fun iconFor(type: String): Int = when (type) {
            "water" -> R.drawable.ic_care_water
            "fertilize" -> R.drawable.ic_care_fertilize
            "prune" -> R.drawable.ic_care_prune
            "repot" -> R.drawable.ic_care_repot
            else -> R.drawable.ic_care_status
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up the row's child views once, so binding does not search for them again.
         */
        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val icon: ImageView = v.findViewById(R.id.iv_type)
            val title: TextView = v.findViewById(R.id.tv_title)
            val sub: TextView = v.findViewById(R.id.tv_sub)
            val time: TextView = v.findViewById(R.id.tv_time)
            val delete: ImageView = v.findViewById(R.id.btn_delete)
        }
    }
}
