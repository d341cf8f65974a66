/*
 * Builds one tappable text chip for a horizontal LinearLayout row. The selected flag picks both
 * the background and the text color. A tap only runs the caller's callback, so to move the
 * highlight the caller must rebuild the chips with new flags.
 */
package com.example.androidemptyproject.ui.diary

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.androidemptyproject.R

/** 观察用文字 Chip（单选样式）。 */
object ObserveChips {

    fun textChip(context: Context, label: String, selected: Boolean, onClick: () -> Unit): TextView {
        val hPad = context.resources.getDimensionPixelSize(R.dimen.space_card)
        val vPad = context.resources.getDimensionPixelSize(R.dimen.space_sm)
        val gap = context.resources.getDimensionPixelSize(R.dimen.space_sm)
        return TextView(context).apply {
            text = label
            // The min_touch height keeps each chip a usable tap target whatever its text.
            minHeight = context.resources.getDimensionPixelSize(R.dimen.min_touch)
            gravity = Gravity.CENTER
            setPadding(hPad, vPad, hPad, vPad)
            setBackgroundResource(
                if (selected) R.drawable.bg_chip_selected else R.drawable.bg_chip_outline,
            )
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (selected) R.color.leaf_dark else R.color.ink,
                ),
            )
            // LinearLayout params mean the chip is meant for a LinearLayout parent; marginEnd
            // spaces neighbouring chips.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { marginEnd = gap }
            setOnClickListener { onClick() }
        }
    }
}
