/*
 * Immutable article record; each section pairs a heading with its body.
 */
package com.example.androidemptyproject.data.handbook

data class HandbookArticle(
    val id: String,
    val title: String,
    val summary: String,
    val sections: List<Pair<String, String>>,
)
