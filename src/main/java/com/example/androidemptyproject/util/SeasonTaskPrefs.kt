/*
 * Stores a done flag per season task id in MMKVStore under a prefixed key, and tasks never set
 * read as not done.
 */
package com.example.androidemptyproject.util

object SeasonTaskPrefs {
    private fun key(id: String) = "season_task_$id"

    fun isDone(id: String): Boolean = MMKVStore.getBoolean(key(id), false)

    fun setDone(id: String, done: Boolean) {
        MMKVStore.putBoolean(key(id), done)
    }
}
