/*
 * A vertical LinearLayout that builds its icon and label in code. bind supplies content, and the
 * selected look comes only from isSelected. Overriding setSelected means every selection change
 * recolours the icon and label and swaps the background. init calls refresh once, so a tab is
 * styled as unselected before anyone selects it.
 */
package com.example.androidemptyproject.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.example.androidemptyproject.R

/** One tab of the bottom bar: an icon over a label; the selected tab is tinted and backed. */
class BottomNavTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val label = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        val size = resources.getDimensionPixelSize(R.dimen.tab_icon_size)
        addView(icon, LayoutParams(size, size))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // getDimension already returns pixels, so the size is applied as pixels to avoid scaling
        // it twice.
        label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_label))
        refresh()
    }

    fun bind(@DrawableRes iconRes: Int, text: String) {
        icon.setImageResource(iconRes)
        label.text = text
        // The label doubles as the accessibility description, so a tab stays readable even when
        // only its icon is seen.
        contentDescription = text
    }

    override fun setSelected(selected: Boolean) {
        // super runs first so that isSelected already holds the new value when refresh reads it.
        super.setSelected(selected)
        refresh()
    }

    private fun refresh() {
        val color = ContextCompat.getColor(context, if (isSelected) R.color.tab_selected else R.color.tab_unselected)
        label.setTextColor(color)
        icon.setColorFilter(color)
        // Resource 0 clears the background of an unselected tab.
        setBackgroundResource(if (isSelected) R.drawable.bg_tab_item_selected else 0)
    }
}
