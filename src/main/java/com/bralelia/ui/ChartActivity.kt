package com.bralelia.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.tasks.ChartWebViewClient
import app.tasks.ProgressWebChromeClient
import com.bralelia.R

/**
 * One market's chart: the page at the "chart_url" extra in a WebView, titled with "game_name".
 * ChartWebViewClient shows the spinner while a page loads, trims the page with a script and
 * then shows the WebView again (UiRunnable 11).
 */
class ChartActivity : AppCompatActivity() {

    companion object {
        // Read (and unused) by the Java helpers of this screen.
        const val DEFAULT_VALUE = 0
        const val defaultCode = 0
    }

    lateinit var btnBack: ImageView
    lateinit var tvChartTitle: TextView
    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart)

        btnBack = findViewById(R.id.btnBack)
        tvChartTitle = findViewById(R.id.tvChartTitle)
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)

        btnBack.setOnClickListener { finish() }
        // A missing "game_name" extra gives an empty title, not null.
        tvChartTitle.text = intent.getStringExtra("game_name").orEmpty()

        // The trimming script needs JavaScript.
        webView.settings.javaScriptEnabled = true
        // The clients are set before loadUrl, so the first page load already passes through them.
        webView.webViewClient = ChartWebViewClient(this)
        webView.webChromeClient = ProgressWebChromeClient()
        webView.loadUrl(intent.getStringExtra("chart_url").orEmpty())
    }
}
