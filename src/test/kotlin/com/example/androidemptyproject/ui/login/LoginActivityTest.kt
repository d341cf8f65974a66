/*
 * Drives LoginActivity and AuthRepository against a local StubServer started by TestSupport, which
 * prints each issued SMS code to standard output. System.out is redirected into a buffer before
 * each test and restored after it, so smsCode can find the latest six-digit code for the phone.
 * openWithCode is the common start: enter the phone, request a code, wait for both the printed
 * code and a toast, then type the code in. The tests cover the send countdown, the privacy
 * checkbox check and the saved profile, a wrong code, and the Authorization header sent after
 * login.
 */
package com.example.androidemptyproject.ui.login

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.net.api.LoginData
import com.example.androidemptyproject.util.UserPrefs
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val phone = "13800138000"
    private lateinit var server: StubServer
    /**
     * Collects everything printed while the test runs, including the server's code lines.
     */
    private val console = ByteArrayOutputStream()
    /**
     * Captured when the test object is built, before setUp redirects System.out, so tearDown can
     * restore it.
     */
    private val realOut = System.out
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestSupport.startServer()
        // The stand-in prints the code on its console in place of the SMS.
        System.setOut(PrintStream(console, true))
    }

    @After
    fun tearDown() {
        // Output is restored before the server stops, so nothing printed later is lost in the
        // buffer.
        System.setOut(realOut)
        server.stop()
    }

    /**
     * Matches the phone, any non-digits, then six digits. The last match is taken so a resent code
     * wins, and the result is null until a code appears.
     */
    private fun smsCode(): String? = Regex("$phone \\D*(\\d{6})").findAll(console.toString()).lastOrNull()?.groupValues?.get(1)

    private fun openWithCode(): Activity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<Button>(R.id.btn_send_code).performClick()
        // Waits for both the printed code and the toast that follows the send reply.
        TestSupport.waitUntil { smsCode() != null && ShadowToast.getTextOfLatestToast() != null }
        activity.findViewById<EditText>(R.id.et_code).setText(smsCode())
        return activity
    }

    @Test
    fun sendCodeIssuesCodeAndCountsDown() {
        val activity = openWithCode()
        val send = activity.findViewById<Button>(R.id.btn_send_code)
        assertEquals(app.getString(R.string.login_code_sent), ShadowToast.getTextOfLatestToast())
        assertFalse(send.isEnabled)
        // After a send, the button is disabled and shows a countdown starting at 60.
        assertEquals(app.getString(R.string.login_countdown, 60), send.text.toString())

        // Moving the main looper's clock on by 61 seconds runs the whole 60-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(send.isEnabled)
        assertEquals(app.getString(R.string.login_send_code), send.text.toString())

        // A failure (the stand-in refuses a short number) shows the server's message.
        activity.findViewById<EditText>(R.id.et_phone).setText("138")
        send.performClick()
        // The button enabling again marks that the failed send has finished.
        TestSupport.waitUntil { send.isEnabled }
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginNeedsPrivacyThenSavesUserAndReturnsOk() {
        val activity = openWithCode()
        val login = activity.findViewById<Button>(R.id.btn_login)
        login.performClick()
        // Without the privacy box ticked, login is refused and nothing is saved.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.login_privacy_required), ShadowToast.getTextOfLatestToast())
        assertFalse(UserPrefs.isLoggedIn())

        activity.findViewById<android.widget.CheckBox>(R.id.cb_privacy).isChecked = true
        login.performClick()
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.login_success_toast), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries extra_login_success, the same extra that GardenToolsTest feeds back
        // to DewCareActivity after login.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("extra_login_success", false))
        assertTrue(UserPrefs.isLoggedIn())
        assertEquals(phone, UserPrefs.getPhone())
        // The saved nickname ends with the phone's last four digits.
        assertEquals("花友8000", UserPrefs.getNickname())
    }

    @Test
    fun wrongCodeShowsServerMessageAndStays() {
        val activity = openWithCode()
        // Picks a six-digit code that is sure to differ from the one issued.
        activity.findViewById<EditText>(R.id.et_code).setText("000000".takeIf { it != smsCode() } ?: "111111")
        activity.findViewById<android.widget.CheckBox>(R.id.cb_privacy).isChecked = true
        val login = activity.findViewById<Button>(R.id.btn_login)
        login.performClick()
        // Waits for both the server's error toast and the button enabling again.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" && login.isEnabled }
        assertFalse(activity.isFinishing)
        assertFalse(UserPrefs.isLoggedIn())
    }

    @Test
    fun requestsCarryBearerTokenOnceLoggedIn() {
        val seen = mutableListOf<String?>()
        // A separate recorder server notes each request's Authorization header and answers through
        // StubServer.reply with code 1 and an empty message.
        val recorder = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                synchronized(seen) { seen += ex.requestHeaders.getFirst("Authorization") }
                StubServer.reply(ex, 1, "")
            }
            start()
        }
        try {
            // Overrides the base URL so both sendCode calls reach the recorder and not the
            // StubServer.
            System.setProperty(com.example.androidemptyproject.net.http.NetworkManager.BASE_URL_PROPERTY,
                "http://127.0.0.1:${recorder.address.port}/")
            runBlocking { AuthRepository().sendCode(phone) }
            UserPrefs.saveLogin(LoginData("tok-123", "花友", phone))
            runBlocking { AuthRepository().sendCode(phone) }
            // Before login no header is sent; after saveLogin the token goes out as a Bearer
            // value.
            assertNull(seen[0])
            assertEquals("Bearer tok-123", seen[1])
        } finally {
            // The recorder is stopped even when an assertion fails.
            recorder.stop(0)
        }
    }
}
