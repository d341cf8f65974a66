package com.example.androidemptyproject.util

/** Switches the user turned off once and for good. */
object FeaturePrefs {
    private const val KEY_SOLAR_CARD_DISMISSED = "solar_card_dismissed"

    fun dismissSolarCard() = MMKVStore.putBoolean(KEY_SOLAR_CARD_DISMISSED, true)

    fun isSolarCardDismissed(): Boolean = MMKVStore.getBoolean(KEY_SOLAR_CARD_DISMISSED, false)
}
