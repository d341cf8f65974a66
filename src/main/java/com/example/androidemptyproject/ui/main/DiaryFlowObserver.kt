/*
 * Reloads the home screen once, then suspends collecting the local diary flow so each emitted list
 * rebinds the view.
 */
package com.example.androidemptyproject.ui.main

internal class DiaryFlowObserver(
    private val fragment: HomeFragment,
) {
    internal suspend fun observe() {
        fragment.reloadAll(null)
        fragment.localRepo.observeDiaries().collect(DiaryListCollector(fragment))
    }
}
