/*
 * Shows plants in a RecyclerView with a caller-chosen item layout and narrows them in memory.
 * submit replaces the full list in all, filter derives visible from all, and the item count and
 * binding read only visible. Rows get a checklist toggle only when the layout has iv_check and
 * onCheck is given; the toggle's state lives in CareChecklistPrefs, not in the adapter. Covers
 * load through Coil, with the emoji view as the fallback when there is no cover.
 */
package com.example.androidemptyproject.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.PlantDisplayHelper
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.ui.main.ThumbRequestListener
import com.example.androidemptyproject.util.CareChecklistPrefs
import com.example.androidemptyproject.util.CareScheduleHelper
import com.example.androidemptyproject.util.PlantWaterHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 我的花园列表：按样式的条目布局绘制植物，名称 / 标签 / 状态筛选在内存中完成。
 * 条目布局共用 iv_icon（封面）、tv_icon_emoji（无封面时的 🌿）、tv_name、tv_meta，清单样式另有 iv_check。
 */
class DiscoverPlantAdapter(
    private val style: String,
    private val itemLayout: Int,
    private val onClick: (Long) -> Unit,
    private val onCheck: ((PlantEntity, Boolean) -> Unit)?,
) : RecyclerView.Adapter<DiscoverPlantAdapter.VH>() {

    /**
     * Everything last submitted; filter always starts from this list, so earlier filters never
     * compound.
     */
    private var all: List<PlantEntity> = emptyList()
    private var visible: List<PlantEntity> = emptyList()
    /**
     * Month/day without zero padding, for the last-care date.
     */
    private val dateFmt = SimpleDateFormat("M/d", Locale.CHINA)

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        // Nullable views: an item layout may omit them, and binding skips what is missing.
        val cover: ImageView? = view.findViewById(R.id.iv_icon)
        val emoji: TextView? = view.findViewById(R.id.tv_icon_emoji)
        val name: TextView = view.findViewById(R.id.tv_name)
        val meta: TextView? = view.findViewById(R.id.tv_meta)
        val check: ImageView? = view.findViewById(R.id.iv_check)
    }

    /** The caller re-applies its filter right after, so until then every plant shows. */
    fun submit(list: List<PlantEntity>) {
        all = list
        visible = list
        notifyDataSetChanged()
    }

    /**
     * Name contains the query (case ignored), the plant carries the tag and has the status; null or
     * blank values don't narrow. The hero plant is shown in its own card, so it leaves the list.
     */
    fun filter(query: String, tag: String?, status: String?, heroId: Long?) {
        // e.g. query " ros " becomes "ros" and matches a plant named Rose; an empty query passes
        // every name.
        val q = query.trim()
        visible = all.filter { p ->
            (q.isEmpty() || p.name.contains(q, ignoreCase = true)) &&
                (tag.isNullOrEmpty() || tag in p.tagList()) &&
                (status.isNullOrEmpty() || p.status == status) &&
                (heroId == null || p.id != heroId)
        }
        // Full rebind, since any number of rows can come or go.
        notifyDataSetChanged()
    }

    fun visibleCount(): Int = visible.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun getItemCount() = visible.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val plant = visible[position]
        val ctx = holder.itemView.context
        holder.name.text = plant.name
        // Status, then either the overdue tag or the last care date.
        val care = when {
            // A due watering wins over the last-care date, which is not shown then.
            PlantWaterHelper.isWaterDue(plant) -> ctx.getString(R.string.plants_overdue_tag)
            else -> ctx.getString(R.string.plants_last_care_fmt, dateFmt.format(Date(plant.lastCareAt)))
        }
        holder.meta?.text = PlantDisplayHelper.statusLabel(ctx, plant.status) + " · " + care
        bindCover(plant, holder)
        val check = holder.check
        if (check != null && onCheck != null) {
            // checked is read at bind time and the click asks onCheck for the opposite. Rebinding
            // then re-reads CareChecklistPrefs, so the icon flips only if onCheck stored the new
            // state.
            val checked = CareChecklistPrefs.isChecked(plant.id)
            check.setImageResource(if (checked) R.drawable.ic_check_circle_filled else R.drawable.ic_check_circle_outline)
            check.setOnClickListener {
                onCheck.invoke(plant, !checked)
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
        // Tapping the whole row opens the plant by id.
        holder.itemView.setOnClickListener { onClick(plant.id) }
    }

    private fun bindCover(plant: PlantEntity, holder: VH) {
        // Without both the cover view and the emoji view there is nothing to draw.
        val iv = holder.cover ?: return
        val emoji = holder.emoji ?: return
        // Both branches set both visibilities because recycled holders keep the previous plant's
        // state.
        if (plant.coverUri.isNullOrEmpty()) {
            iv.visibility = View.GONE
            emoji.visibility = View.VISIBLE
            emoji.text = "🌿"
            return
        }
        iv.visibility = View.VISIBLE
        emoji.visibility = View.GONE
        val request = ImageRequest.Builder(iv.context)
            .data(plant.coverUri)
            .target(iv)
            .placeholder(R.drawable.bg_plant_photo_placeholder)
            .listener(ThumbRequestListener(iv, emoji, ""))
            .build()
        // Loads asynchronously; the placeholder shows until then, and ThumbRequestListener gets
        // the image and emoji views for the request's outcome.
        Coil.imageLoader(iv.context).enqueue(request)
    }

    companion object {
        /** Plants whose watering is due, never-watered ones included. */
        fun overdueCount(list: List<PlantEntity>): Int = CareScheduleHelper.overduePlants(list).size
    }
}
