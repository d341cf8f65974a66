package com.example.androidemptyproject.ui.baodian

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.net.api.FlowerModuleDto

/** Draws the handbook's module row for a layout style; each item carries its module code as tag. */
object BaodianModuleBinder {

    /** Calendar-first styles open on the flower calendar, the wiki wall on the wiki, the rest on care. */
    fun defaultModule(style: String): String = when (style) {
        "l1_calendar_table_first", "stack_season_calendar_home" -> "flower_calendar"
        "split_ltr_wiki_wall" -> "wiki"
        else -> "care"
    }

    private fun itemLayout(style: String): Int = when {
        style.startsWith("promo_") -> R.layout.item_module_promo
        style.startsWith("split_") -> R.layout.item_module_sidebar
        style.startsWith("stack_") -> R.layout.item_module_dock
        style.startsWith("l1_") -> R.layout.item_module_card
        style.startsWith("l2_") -> R.layout.item_module_text_tab
        else -> R.layout.item_module_tab
    }

    fun bind(
        style: String,
        row: ViewGroup,
        items: List<FlowerModuleDto>,
        inflater: LayoutInflater,
        icons: Map<String, Int>,
        onSelect: (String) -> Unit,
    ) {
        row.removeAllViews()
        items.sortedBy { it.sort }.forEach { m ->
            val v = inflater.inflate(itemLayout(style), row, false)
            v.tag = m.code
            v.findViewById<TextView>(R.id.tv_label).text = m.shortLabel.ifBlank { m.label }
            v.contentDescription = m.label
            // Layouts without an icon (text tabs) skip it; unknown codes get the care icon.
            v.findViewById<ImageView?>(R.id.iv_icon)?.setImageResource(icons[m.code] ?: R.drawable.ic_mod_care)
            v.setOnClickListener { onSelect(m.code) }
            row.addView(v)
        }
    }

    fun updateSelection(row: ViewGroup, code: String, style: String) {
        val on = if (style.startsWith("promo_")) R.drawable.bg_tab_item_selected else R.drawable.bg_chip_selected
        for (i in 0 until row.childCount) {
            val v = row.getChildAt(i)
            v.isSelected = v.tag == code
            if (v.isSelected) v.setBackgroundResource(on) else v.background = null
        }
    }
}
