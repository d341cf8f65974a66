package com.example.androidemptyproject.data

/**
 * Care categories carry the server's parent type value (foliage, flowering, succulent, fruit);
 * the type level groups them by it, in a fixed order, under Chinese labels.
 */
object CareParentTypeLabels {
    private const val OTHER = "other"

    /** Known types in display order; anything else sorts after them, "other" last. */
    private val labels = linkedMapOf(
        "foliage" to "观叶植物",
        "flowering" to "观花植物",
        "succulent" to "多肉植物",
        "fruit" to "果蔬香草",
        OTHER to "其他",
    )

    /** Null or blank values fall into "other"; case and spaces don't split a group. */
    fun groupKey(parentTypeValue: String?): String =
        parentTypeValue?.trim()?.lowercase().orEmpty().ifEmpty { OTHER }

    fun sortKeys(keys: Set<String>): List<String> {
        val order = labels.keys.toList()
        return keys.sortedWith(
            compareBy<String>({ if (it == OTHER) 2 else if (it in order) 0 else 1 }, { order.indexOf(it) }, { it }),
        )
    }

    /** Takes a raw value or a group key; an unknown type shows its own value. */
    fun label(key: String?): String = groupKey(key).let { labels[it] ?: it }
}
