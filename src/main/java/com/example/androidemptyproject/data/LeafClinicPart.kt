package com.example.androidemptyproject.data

/**
 * Pairs a code with its label; equality compares both fields.
 */
data class LeafClinicPart(
    val code: String,
    val label: String,
)
