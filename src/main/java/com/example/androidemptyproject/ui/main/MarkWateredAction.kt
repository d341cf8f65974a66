/*
 * Row handler that starts the mark-watered task in the fragment's view lifecycle scope, so the
 * task is cancelled when the fragment's view is destroyed.
 */
package com.example.androidemptyproject.ui.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.androidemptyproject.data.local.WaterScheduleEntity
import kotlinx.coroutines.launch

internal class MarkWateredAction(
    private val fragment: HomeFragment,
    private val progress: View,
) : (WaterScheduleEntity) -> Unit {
    override fun invoke(s: WaterScheduleEntity) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            MarkWateredTask(progress, fragment, s).run()
        }
    }
}
