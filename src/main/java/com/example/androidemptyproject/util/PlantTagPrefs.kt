package com.example.androidemptyproject.util

/** The tags a plant can be given: the presets, then those the user typed (kept in order). */
object PlantTagPrefs {
    private const val KEY_CUSTOM = "plant_custom_tags"
    private val PRESETS = listOf("窗台", "阳台", "室内", "香花", "观叶", "多肉", "浇水日")

    fun customTags(): List<String> =
        MMKVStore.getString(KEY_CUSTOM).split(",").map { it.trim() }.filter { it.isNotEmpty() }

    fun addCustomTag(tag: String) {
        val t = tag.trim().replace(",", "")
        if (t.isEmpty() || t in allSelectableTags()) return
        MMKVStore.putString(KEY_CUSTOM, (customTags() + t).joinToString(","))
    }

    fun allSelectableTags(): List<String> = (PRESETS + customTags()).distinct()
}
