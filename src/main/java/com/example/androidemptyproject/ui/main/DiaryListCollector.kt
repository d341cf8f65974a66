/*
 * Stores each emitted diary list on the fragment, then asks the fragment to rebind its diary list
 * view.
 */
package com.example.androidemptyproject.ui.main

import com.example.androidemptyproject.data.local.DiaryEntity
import kotlinx.coroutines.flow.FlowCollector

internal class DiaryListCollector(
    private val fragment: HomeFragment,
) : FlowCollector<List<DiaryEntity>> {
    override suspend fun emit(value: List<DiaryEntity>) {
        fragment.latestDiaries = value
        fragment.bindDiaryList()
    }
}
