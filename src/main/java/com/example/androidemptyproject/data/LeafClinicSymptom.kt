/*
 * Plain value record for one symptom; phenology defaults to empty when omitted.
 */
package com.example.androidemptyproject.data

data class LeafClinicSymptom(
    val code: String,
    val part: String,
    val label: String,
    val advice: String,
    val waterHint: String,
    val lightHint: String,
    val airHint: String,
    val phenology: String = ""
)
