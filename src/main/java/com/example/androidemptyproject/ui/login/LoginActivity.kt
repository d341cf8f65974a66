package com.example.androidemptyproject.ui.login

import androidx.appcompat.app.AppCompatActivity

/** FIRST FORM (to be completed): sign-in by phone and SMS code. */
class LoginActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_LOGIN_SUCCESS = "extra_login_success"
    }
}
