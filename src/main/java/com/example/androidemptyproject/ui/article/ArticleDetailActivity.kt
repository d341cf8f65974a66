/*
 * Shows one article fetched by numeric id. The screen is opened through start, reads the id back
 * from the intent, then loads the article in a lifecycle coroutine and fills in the title, view
 * and like counts, optional cover and HTML body. A failed load shows the message and closes the
 * screen, and a missing or negative id closes it before any request. HtmlThemeHelper wraps the
 * body, which is then rendered in a WebView with JavaScript off.
 */
package com.example.androidemptyproject.ui.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.example.androidemptyproject.R
import com.example.androidemptyproject.data.FlowerBaodianRepository
import com.example.androidemptyproject.net.base.NetworkResult
import com.example.androidemptyproject.util.HtmlThemeHelper
import com.example.androidemptyproject.util.SystemBars
import kotlinx.coroutines.launch

class ArticleDetailActivity : AppCompatActivity() {

    private val repo = FlowerBaodianRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_article_detail)
        SystemBars.applySystemBarInsets(findViewById(R.id.header_bar), top = true, consume = true)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }

        // -1 is the fallback when the extra is absent, so a launch not made through start fails
        // the check below, as does a negative id.
        val articleId = intent.getIntExtra(EXTRA_ARTICLE_ID, -1)
        if (articleId < 0) {
            finish()
            return
        }

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvStats = findViewById<TextView>(R.id.tv_stats)
        val ivCover = findViewById<ImageView>(R.id.iv_cover)
        val web = findViewById<WebView>(R.id.web_content)
        val progress = findViewById<ProgressBar>(R.id.progress)

        // Scripts inside the article HTML do not run.
        web.settings.javaScriptEnabled = false
        // 链接在本 WebView 内打开
        web.webViewClient = WebViewClient()

        // The coroutine is cancelled when the activity is destroyed, and view updates after the
        // suspending call run on the main thread.
        lifecycleScope.launch {
            progress.visibility = View.VISIBLE
            // The progress bar is hidden after either branch, including the failure branch that
            // has already called finish.
            when (val r = repo.article(articleId)) {
                is NetworkResult.Success -> {
                    val a = r.data
                    tvTitle.text = a.title
                    // For example, 120 views and 8 likes render as "👁 120  ♥ 8", with two spaces
                    // between the counts.
                    tvStats.text = "👁 ${a.viewCount}  ♥ ${a.likeCount}"
                    // A null or blank URL hides the image view instead of leaving an empty slot.
                    if (!a.coverUrl.isNullOrBlank()) {
                        ivCover.visibility = View.VISIBLE
                        // Coil loads the image asynchronously, and the coroutine does not wait for
                        // it.
                        Coil.imageLoader(ivCover.context).enqueue(
                            ImageRequest.Builder(ivCover.context).data(a.coverUrl).target(ivCover).build(),
                        )
                    } else {
                        ivCover.visibility = View.GONE
                    }
                    // A null body becomes an empty string, so the wrapper always receives text.
                    val html = HtmlThemeHelper.wrapArticleHtml(this@ArticleDetailActivity, a.contentHtml ?: "")
                    // With a null base URL, relative links and images in the HTML have no origin
                    // to resolve against.
                    web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                }
                is NetworkResult.Failure -> {
                    Toast.makeText(this@ArticleDetailActivity, r.message, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
            progress.visibility = View.GONE
        }
    }

    companion object {
        private const val EXTRA_ARTICLE_ID = "article_id"
        /**
         * Only the id is passed, and any negative value makes onCreate finish at once.
         */
        fun start(context: Context, articleId: Int) {
            context.startActivity(
                Intent(context, ArticleDetailActivity::class.java)
                    .putExtra(EXTRA_ARTICLE_ID, articleId),
            )
        }
    }
}
