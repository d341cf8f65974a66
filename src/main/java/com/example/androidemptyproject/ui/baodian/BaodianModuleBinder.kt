package com.example.androidemptyproject.ui.baodian

import android.view.LayoutInflater
import android.view.ViewGroup
import com.example.androidemptyproject.net.api.FlowerModuleDto

/** FIRST FORM (to be completed): draws the handbook's module row for a layout style. */
object BaodianModuleBinder {
    fun defaultModule(style: String): String = "care"

    fun bind(
        style: String,
        row: ViewGroup,
        items: List<FlowerModuleDto>,
        inflater: LayoutInflater,
        icons: Map<String, Int>,
        onSelect: (String) -> Unit,
    ) {
    }

    fun updateSelection(row: ViewGroup, code: String, style: String) {
    }
}
