/*
 * Builds a settings screen whose rows open the privacy policy and user agreement in
 * WebViewActivity and let a logged-in user log out. Login state is read once in onCreate, so the
 * logout row and divider keep their visibility until the activity is recreated.
 */
package com.example.androidemptyproject.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.example.androidemptyproject.R
import com.example.androidemptyproject.ui.webview.WebViewActivity
import com.example.androidemptyproject.util.SystemBars.applySystemBarInsets
import com.example.androidemptyproject.util.SystemBars.enableEdgeToEdge
import com.example.androidemptyproject.util.UserPrefs

/**
 * 更多设置页：协议、退出登录等。
 */
class MineSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_mine_settings)

        val back = findViewById<View>(R.id.btn_back)
        back.applySystemBarInsets(top = true, bottom = true)
        back.setOnClickListener { finish() }

        // Each agreement row opens its fixed page, with a localized title taken from string
        // resources.
        findViewById<TextView>(R.id.row_privacy).setOnClickListener {
            WebViewActivity.start(
                this,
                "https://app.example/agreement/APP_ID_PLACEHOLDER/privacy",
                getString(R.string.privacy_policy_title)
            )
        }
        findViewById<TextView>(R.id.row_agreement).setOnClickListener {
            WebViewActivity.start(
                this,
                "https://app.example/agreement/APP_ID_PLACEHOLDER/user",
                getString(R.string.user_agreement_title)
            )
        }

        val loggedIn = UserPrefs.isLoggedIn()
        // The divider is hidden together with the logout row, so no stray separator remains when
        // logged out.
        findViewById<View>(R.id.divider_logout).visibility =
            if (loggedIn) View.VISIBLE else View.GONE
        val rowLogout = findViewById<TextView>(R.id.row_logout)
        rowLogout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        rowLogout.setOnClickListener {
            // Logging out needs confirmation; the cancel button has no listener, so it only
            // dismisses the dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.mine_logout_confirm_title)
                .setMessage(R.string.mine_logout_confirm_message)
                .setPositiveButton(R.string.common_confirm) { _, _ ->
                    UserPrefs.clear()
                    Toast.makeText(this, R.string.mine_logout_done, Toast.LENGTH_SHORT).show()
                    // Finishing after clearing closes the screen, so it never keeps showing a
                    // logout row to a user who is no longer logged in.
                    finish()
                }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        }
    }
}
