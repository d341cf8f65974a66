package com.example.androidemptyproject

import android.os.Looper
import com.example.androidemptyproject.data.local.AppDatabase
import com.example.androidemptyproject.net.http.NetworkManager
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Shared by the tests: a fresh Room database per test, and the stand-in server. */
object TestSupport {

    /** AppDatabase keeps one instance in a static field; each Robolectric test has a new app. */
    fun resetDatabase() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    fun startServer(): StubServer = StubServer.start().also {
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, it.baseUrl)
    }

    /**
     * Runs the main looper until [done] holds (Room, OkHttp and Coil finish on other threads);
     * fails after [timeoutMs].
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /** Like [waitUntil], and moves the main looper's clock on too, for work that waits on delay(). */
    fun settle(done: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }
}
