/*
 * Launches CalendarMonthActivity with module, region and month extras against the stub server. It
 * checks the title, the section titles and the chips in the second section, then confirms that a
 * chip opens ArticleDetailActivity for its plant's article.
 */
package com.example.androidemptyproject.ui.baodian

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.example.androidemptyproject.R
import com.example.androidemptyproject.TestSupport
import com.example.androidemptyproject.TestSupport.waitUntil
import com.example.androidemptyproject.ui.article.ArticleDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CalendarMonthActivityTest {

    private val server = TestSupport.startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun monthShowsSectionsAsChipsAndAChipOpensThePlantsArticle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CalendarMonthActivity::class.java)
            .putExtra("module", "flower_calendar").putExtra("region", "华北").putExtra("month", 3)
        val activity = Robolectric.buildActivity(CalendarMonthActivity::class.java, intent).setup().get()
        val host = activity.findViewById<LinearLayout>(R.id.sections_host)
        // Sections are added only after the server replies, so an empty host means the data is
        // still loading.
        waitUntil { host.childCount > 0 }
        assertEquals("华北 · 3月", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val sections = (0 until host.childCount).map { host.getChildAt(it) }
        assertEquals(listOf("播种", "定植", "移栽"),
            sections.map { it.findViewById<TextView>(R.id.tv_action_title).text.toString() })
        // The second section's chips are the ones checked and clicked.
        val planting = sections[1].findViewById<ViewGroup>(R.id.flex_chips)
        assertEquals(listOf("月季", "茉莉", "三角梅"),
            (0 until planting.childCount).map { (planting.getChildAt(it) as TextView).text.toString() })

        // The first chip's plant maps to article 1003, the same article ArticleDetailActivityTest
        // loads.
        planting.getChildAt(0).performClick()
        // peek leaves the Intent queued; nextStartedActivity then takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, started.component!!.className)
        // The -1 default would show up if the extra were missing.
        assertEquals(1003, started.getIntExtra("article_id", -1))
    }
}
