/*
 * Signs the user in with a phone number and an SMS code through AuthRepository. Sending a code
 * disables its button; a 60-second CountDownTimer then relabels the button each tick and
 * re-enables it at the end, while a failed send re-enables it at once. Login needs the privacy box
 * ticked, saves the result through UserPrefs and finishes with the success extra. A failed login
 * shows the message and keeps the page open.
 */
package com.example.androidemptyproject.ui.login

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.androidemptyproject.R
import com.example.androidemptyproject.util.SystemBars.applySystemBarInsets
import com.example.androidemptyproject.util.SystemBars.enableEdgeToEdge
import com.example.androidemptyproject.util.UserPrefs
import kotlinx.coroutines.launch

/**
 * 手机号 + 短信验证码登录。成功后保存登录信息，并以 RESULT_OK + [EXTRA_LOGIN_SUCCESS] 返回。
 */
class LoginActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_LOGIN_SUCCESS = "extra_login_success"

        /** 重发验证码前的等待（秒） */
        private const val RESEND_SECONDS = 60
    }

    /**
     * Created on first use by a send or a login.
     */
    private val repo by lazy { AuthRepository() }
    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var btnSendCode: Button
    /**
     * Held so that a new countdown and onDestroy can cancel the running one.
     */
    private var countdown: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_login)

        val back = findViewById<View>(R.id.btn_back)
        back.applySystemBarInsets(top = true)
        back.setOnClickListener { finish() }

        etPhone = findViewById(R.id.et_phone)
        etCode = findViewById(R.id.et_code)
        btnSendCode = findViewById(R.id.btn_send_code)
        val cbPrivacy = findViewById<CheckBox>(R.id.cb_privacy)
        val btnLogin = findViewById<Button>(R.id.btn_login)

        btnSendCode.setOnClickListener { sendCode() }
        btnLogin.setOnClickListener {
            // 未勾选协议：只提示，不发请求
            if (!cbPrivacy.isChecked) {
                toast(getString(R.string.login_privacy_required))
                return@setOnClickListener
            }
            login(btnLogin)
        }
    }

    private fun sendCode() {
        // 请求期间按钮不可再点；失败时恢复，成功后由倒计时接管
        btnSendCode.isEnabled = false
        // The request runs in the activity's lifecycleScope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            repo.sendCode(etPhone.text.toString().trim())
                .onSuccess {
                    toast(getString(R.string.login_code_sent))
                    startCountdown()
                }
                .onFailure {
                    toast(it.message.orEmpty())
                    btnSendCode.isEnabled = true
                }
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps two timers from writing the button label at once.
        countdown?.cancel()
        countdown = object : CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds, e.g. 59,400 ms left shows 60 and 400 ms left shows
                // 1.
                val left = ((millisUntilFinished + 999) / 1000).toInt()
                btnSendCode.text = getString(R.string.login_countdown, left)
            }

            override fun onFinish() {
                // Restores the original label after the last tick.
                btnSendCode.setText(R.string.login_send_code)
                btnSendCode.isEnabled = true
            }
        }.start()
    }

    private fun login(btnLogin: Button) {
        // Stays disabled until the request ends, so repeated taps send one login.
        btnLogin.isEnabled = false
        lifecycleScope.launch {
            repo.login(etPhone.text.toString().trim(), etCode.text.toString().trim())
                .onSuccess { data ->
                    UserPrefs.saveLogin(data)
                    toast(getString(R.string.login_success_toast))
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_LOGIN_SUCCESS, true))
                    finish()
                }
                .onFailure {
                    // 服务器的提示（如验证码错误），留在本页
                    toast(it.message.orEmpty())
                    btnLogin.isEnabled = true
                }
        }
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        // Stops the timer so its callbacks do not touch this finished activity's views.
        countdown?.cancel()
        super.onDestroy()
    }
}
