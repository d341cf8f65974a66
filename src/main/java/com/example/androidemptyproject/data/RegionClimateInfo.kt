package com.example.androidemptyproject.data

/** Display text of one region: [subtitle] lists its provinces, [bulletLine] its climate note. */
data class RegionClimateInfo(
    val district: String,
    val emoji: String,
    val subtitle: String,
    val bulletLine: String,
) {
    val provinces: String get() = subtitle
    val climate: String get() = bulletLine
}
