package com.example.androidemptyproject.data

/** FIRST FORM: grouping of care categories by their parent type (to be completed). */
object CareParentTypeLabels {
    fun groupKey(parentTypeValue: String?): String = parentTypeValue?.trim().orEmpty().ifEmpty { "other" }
    fun sortKeys(keys: Set<String>): List<String> = keys.sorted()
    fun label(key: String?): String = key.orEmpty()
}
