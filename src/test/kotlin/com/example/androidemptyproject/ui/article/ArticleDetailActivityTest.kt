/*
 * Opens ArticleDetailActivity with an article_id extra against the stub server and checks both the
 * loaded page and the error path. JUnit makes a new instance per test, so each test starts its own
 * server, and @After stops it.
 */
package com.example.androidemptyproject.ui.article

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleDetailActivityTest {

    private val server = TestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * setup drives the Activity through create, start and resume, which starts the article load.
     */
    private fun open(id: Int) = Robolectric.buildActivity(
        ArticleDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity::class.java).putExtra("article_id", id),
    ).setup().get()

    @Test
    fun articleShowsTitleCountsCoverAndHtml() {
        val a = open(1003)
        val title = a.findViewById<TextView>(R.id.tv_title)
        // The title stays empty until the network reply is bound; waitUntil runs the main looper
        // until then.
        waitUntil { title.text.isNotEmpty() }
        assertEquals("月季四季修剪", title.text.toString())
        // The stats line is views, then likes, separated by two spaces.
        assertEquals("👁 2210  ♥ 188", a.findViewById<TextView>(R.id.tv_stats).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_cover).visibility)
        // The body is read from the last loadDataWithBaseURL call recorded by the WebView shadow.
        val html = shadowOf(a.findViewById<WebView>(R.id.web_content)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<p>花后剪到第一片五叶处。</p>"))
    }

    @Test
    fun failureShowsItsMessageAndCloses() {
        val a = open(9999)
        // For a missing article the Activity finishes itself, and the toast carries the server's
        // message.
        waitUntil { a.isFinishing }
        assertEquals("文章不存在或已下架", ShadowToast.getTextOfLatestToast())
    }
}
