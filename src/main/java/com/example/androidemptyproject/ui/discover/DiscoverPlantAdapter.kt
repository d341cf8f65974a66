package com.example.androidemptyproject.ui.discover

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.util.CareScheduleHelper

/** FIRST FORM (to be completed): the plant list of the Discover tab. */
class DiscoverPlantAdapter(
    private val style: String,
    private val itemLayout: Int,
    private val onClick: (Long) -> Unit,
    private val onCheck: ((PlantEntity, Boolean) -> Unit)?,
) : RecyclerView.Adapter<DiscoverPlantAdapter.VH>() {

    private var all: List<PlantEntity> = emptyList()
    private var visible: List<PlantEntity> = emptyList()

    class VH(view: View) : RecyclerView.ViewHolder(view)

    fun submit(list: List<PlantEntity>) {
        all = list
        visible = list
        notifyDataSetChanged()
    }

    fun filter(query: String, tag: String?, status: String?, heroId: Long?) {
        notifyDataSetChanged()
    }

    fun visibleCount(): Int = visible.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

    override fun getItemCount() = visible.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.setOnClickListener { onClick(visible[position].id) }
    }

    companion object {
        fun overdueCount(list: List<PlantEntity>): Int = CareScheduleHelper.overduePlants(list).size
    }
}
