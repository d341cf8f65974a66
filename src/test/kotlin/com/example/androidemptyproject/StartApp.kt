package com.example.androidemptyproject

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.androidemptyproject.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not part of the suite: starts the
 * stand-in server, launches the manifest's launcher activity in Robolectric and prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = TestSupport.startServer()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Give the category tab time to load the modules from the server.
            runCatching { TestSupport.waitUntil(3_000) { false } }
            println("== ${activity.javaClass.simpleName} (server ${server.baseUrl})")
            println(texts(activity.window.decorView).joinToString("\n"))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("== dialog on top")
                println(texts(dialog.window!!.decorView).joinToString("\n"))
            }
        } finally {
            server.stop()
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().replace("\n", " "))
        else -> emptyList()
    }
}
