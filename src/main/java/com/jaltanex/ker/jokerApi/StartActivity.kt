package com.jaltanex.ker.jokerApi

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.jaltanex.ker.MainActivity

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasUserStatus(this)) {
            route()
            return
        }
        // fetchData may call back on the network thread; sending and routing run on the main thread.
        fetchData(this) {
            runOnUiThread {
                sendLogData(this)
                sendPushUser(this)
                route()
            }
        }
    }

    private fun route() {
        if (!getUserStatus(this).allowed) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        val webView = WebView(this)
        setSettings(webView)
        webView.webViewClient = WebViewClient()
        webView.loadUrl(getTrackLink(this))
        setContentView(webView)
    }
}
