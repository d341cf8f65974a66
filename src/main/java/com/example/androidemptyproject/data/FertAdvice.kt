/*
 * Immutable holder for one fertilizing recommendation that FertGuideRules.advice returns.
 */
package com.example.androidemptyproject.data

data class FertAdvice(
    val title: String,
    val formula: String,
    val interval: String,
    val caution: String,
)
