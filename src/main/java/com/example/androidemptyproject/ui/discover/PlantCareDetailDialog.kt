/*
 * Builds and shows a care-detail dialog for one CareCardProfile: it fills a title and subtitle,
 * then inflates one card per section from FragranceCareLibrary.detailSections, tinted by the
 * section's style. The dialog is created, given a close button, shown, and only then has its
 * window resized and made transparent.
 */
package com.example.androidemptyproject.ui.discover

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.handbook.CareCardProfile
import com.example.androidemptyproject.data.handbook.FragranceCareLibrary
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object PlantCareDetailDialog {

    fun show(context: Context, profile: CareCardProfile) {
        val inflater = LayoutInflater.from(context)
        // The dialog has no parent view yet, so the layout is inflated with a null root and is
        // attached later through setView.
        val view = inflater.inflate(R.layout.dialog_plant_care_detail, null, false)

        val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
        tvTitle.text = profile.name

        val tvSubtitle = view.findViewById<TextView>(R.id.tv_dialog_subtitle)
        // Empty aliases give an empty string, and two aliases such as A and B give "A · B".
        val aliasText = profile.aliases.takeIf { it.isNotEmpty() }?.joinToString(" · ") ?: ""
        val interval = context.getString(R.string.plant_library_interval, profile.waterIntervalDays)
        // The interval always appears; it takes its own line under the aliases only when there are
        // aliases.
        tvSubtitle.text = if (aliasText.isNotEmpty()) "$aliasText\n$interval" else interval

        val container = view.findViewById<LinearLayout>(R.id.section_container)
        val sections = FragranceCareLibrary.detailSections(profile)
        sections.forEach { section ->
            val item = inflater.inflate(R.layout.item_plant_care_section, container, false)
            // Styles 0, 1 and 2 pick a tint, and any other value falls back to the plain rounded
            // card background.
            val sectionBg = when (section.style) {
                0 -> R.drawable.bg_section_tint_leaf
                1 -> R.drawable.bg_section_tint_summer
                2 -> R.drawable.bg_section_tint_winter
                else -> R.drawable.bg_card_rounded
            }
            item.background = context.getDrawable(sectionBg)
            item.findViewById<TextView>(R.id.tv_section_title).text = section.title
            item.findViewById<TextView>(R.id.tv_section_body).text = section.body
            container.addView(item)
        }

        val dialog: AlertDialog = MaterialAlertDialogBuilder(context)
            .setView(view)
            .create()
        // The listener needs the dialog instance, so it can only be set after create().
        view.findViewById<TextView>(R.id.btn_dialog_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Window width is 92% of the screen, truncated to whole pixels: 1080 px gives 993 px. The
        // height wraps the content.
        dialog.window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.92f).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // A transparent window background leaves only the layout's own drawn background visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
