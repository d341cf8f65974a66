/*
 * Shows a consent dialog from an inflated layout that the user cannot cancel. Two text links open
 * the privacy policy and user agreement pages in WebViewActivity, and two buttons close the
 * dialog. Ticking the checkbox switches whether the agree button is enabled, and each button
 * dismisses the dialog before it runs its matching callback.
 */
package com.example.androidemptyproject.ui.privacy

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.ui.webview.WebViewActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object PrivacyGuideDialog {

    fun show(activity: Activity, onAgreed: () -> Unit, onDisagreed: () -> Unit) {
        // The parent is null because the builder attaches this view to the dialog through setView.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_guide, null)
        val privacyLink = view.findViewById<TextView>(R.id.tv_privacy_policy)
        val agreementLink = view.findViewById<TextView>(R.id.tv_user_agreement)
        val checkbox = view.findViewById<CheckBox>(R.id.cb_agree)
        val agreeBtn = view.findViewById<Button>(R.id.btn_agree)
        val disagreeBtn = view.findViewById<View>(R.id.btn_disagree)

        // Each link starts a new activity on top of the dialog, and the dialog stays shown, so the
        // user comes back to it after reading.
        privacyLink.setOnClickListener {
            val title = activity.getString(R.string.privacy_policy_title)
            WebViewActivity.start(
                activity,
                "https://app.example/agreement/EH82tytyKpc/privacy",
                title
            )
        }
        agreementLink.setOnClickListener {
            val title = activity.getString(R.string.user_agreement_title)
            WebViewActivity.start(
                activity,
                "https://app.example/agreement/EH82tytyKpc/user",
                title
            )
        }

        // setCancelable(false) means back presses and outside touches do nothing, so only the two
        // buttons can close the dialog and trigger a callback.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(view)
            .setCancelable(false)
            .create()

        // The agree button is only usable once the checkbox is ticked
        checkbox.setOnCheckedChangeListener { _, isChecked ->
            agreeBtn.isEnabled = isChecked
        }

        // Dismissal comes first, so a callback that starts other UI or finishes the activity runs
        // after the dialog is gone.
        agreeBtn.setOnClickListener {
            dialog.dismiss()
            onAgreed()
        }
        disagreeBtn.setOnClickListener {
            dialog.dismiss()
            onDisagreed()
        }

        dialog.show()
    }
}
