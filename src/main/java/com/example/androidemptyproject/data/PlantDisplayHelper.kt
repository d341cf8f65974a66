/*
 * Maps stored plant status values and care-log type values to localized strings from resources.
 */
package com.example.androidemptyproject.data

import android.content.Context
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.local.PlantEntity

/** Display texts of a plant's status and of care-log types. */
object PlantDisplayHelper {

    /**
     * Only the sick and dormant constants get their own text; null or any other status reads as
     * healthy.
     */
    fun statusLabel(context: Context, status: String?): String = context.getString(
        when (status) {
            PlantEntity.STATUS_SICK -> R.string.status_sick
            PlantEntity.STATUS_DORMANT -> R.string.status_dormant
            else -> R.string.status_healthy
        }
    )

    /** Unknown types are shown as they are stored. */
    fun careTypeLabel(context: Context, type: String?): String = when (type) {
        "water" -> context.getString(R.string.care_water)
        "fertilize" -> context.getString(R.string.care_fertilize)
        "prune" -> context.getString(R.string.care_prune)
        "repot" -> context.getString(R.string.care_repot)
        "status" -> context.getString(R.string.care_status)
        else -> type.orEmpty()
    }

    /**
     * Fills the care type's display text, or the raw type for unknown ones, into the
     * care_record_success format.
     */
    fun careSuccessMessage(context: Context, type: String?): String =
        context.getString(R.string.care_record_success, careTypeLabel(context, type))
}
