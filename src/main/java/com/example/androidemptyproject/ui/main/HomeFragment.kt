package com.example.androidemptyproject.ui.main

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.androidemptyproject.data.MockScheduleApi
import com.example.androidemptyproject.data.local.DiaryEntity
import com.example.androidemptyproject.data.local.LocalDataRepository
import com.example.androidemptyproject.data.local.PlantEntity
import com.example.androidemptyproject.data.local.WaterScheduleEntity

/** FIRST FORM (to be completed): the Home tab. */
class HomeFragment : Fragment() {
    internal lateinit var localRepo: LocalDataRepository
    internal lateinit var schedApi: MockScheduleApi
    internal var latestDiaries: List<DiaryEntity> = emptyList()
    internal var allPlants: List<PlantEntity> = emptyList()

    internal fun bindDiaryList() {
    }

    internal fun reloadAll(view: View?) {
    }

    class ScheduleAdapter(
        private val items: List<WaterScheduleEntity>,
        private val onDone: (WaterScheduleEntity) -> Unit,
        private val onPostpone: (WaterScheduleEntity) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}
