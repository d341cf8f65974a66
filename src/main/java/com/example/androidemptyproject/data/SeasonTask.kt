package com.example.androidemptyproject.data

/** One entry of this month's garden to-do list; [id] keys its done state in SeasonTaskPrefs. */
data class SeasonTask(val id: String, val title: String)
