/*
 * Displays one web page, given by URL and title extras, in a WebView under a toolbar with a
 * progress bar. start packs the extras. onCreate reads them, falls back to a default title,
 * finishes at once on a blank URL, and otherwise configures the WebView before loading the URL.
 * Each finished page has its body repainted in the app background color, and back presses walk the
 * page history first. onDestroy tears the WebView down.
 */
package com.example.androidemptyproject.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.example.androidemptyproject.R
import com.example.androidemptyproject.util.SystemBars

class WebViewActivity : AppCompatActivity() {

    /**
     * Both fields are assigned in onCreate before the blank-URL check, so onDestroy can use them
     * even when the activity finishes early.
     */
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this, false, false)
        setContentView(R.layout.activity_webview)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val titleView = findViewById<TextView>(R.id.tv_title)
        progressBar = findViewById(R.id.progress_bar)
        webView = findViewById(R.id.web_view)

        // The toolbar is padded below the status bar and the WebView above the navigation bar, and
        // both are padded at the sides.
        SystemBars.applySystemBarInsets(toolbar, top = true, horizontal = true)
        SystemBars.applySystemBarInsets(webView, bottom = true, horizontal = true)

        toolbar.setNavigationOnClickListener { finish() }

        val urlTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()

        // start(context, url) passes the default empty title, so the title view shows
        // webview_default_title.
        titleView.text = urlTitle.ifEmpty { getString(R.string.webview_default_title) }
        // A missing URL extra becomes "" through orEmpty, and the activity then closes without
        // loading anything.
        if (url.isBlank()) {
            finish()
            return
        }
        setupWebView()
        webView.loadUrl(url)
    }

    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            allowFileAccess = false
        }

        // Setting the same color on the view makes the area behind the page match the mist color
        // before any content draws.
        val bgColor = ContextCompat.getColor(this, R.color.mist)
        webView.setBackgroundColor(bgColor)

        // Repaint the loaded page body with the app background color
        val bgHex = "#%06X".format(bgColor and 0xFFFFFF)
        webView.webViewClient = object : WebViewClient() {
            // This runs after every page finishes, including links followed inside the WebView, so
            // each page gets repainted.
            override fun onPageFinished(view: WebView?, url: String?) {
                view?.evaluateJavascript(
                    "document.body.style.backgroundColor='$bgHex';",
                    null
                )
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar shows while progress is below 100 and hides at exactly 100.
                progressBar.isVisible = newProgress < 100
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With history to go back to, the key is consumed by goBack. Otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Teardown order: stop loading, turn off JavaScript, load a blank page, detach from the
        // parent, destroy, and only then call super.
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.loadUrl("about:blank")
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * The empty default title is replaced with the default title string in onCreate.
         */
        fun start(context: Context, url: String, title: String = "") {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).apply {
                    putExtra(EXTRA_URL, url)
                    putExtra(EXTRA_TITLE, title)
                }
            )
        }
    }
}
