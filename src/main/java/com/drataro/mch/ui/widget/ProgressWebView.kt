/*
 * WebView topped by a horizontal progress bar that tracks page loading.
 */
package com.drataro.mch.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class ProgressWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)

    init {
        // addView takes raw sizes, so the bar is 8 pixels tall.
        addView(progressBar, LayoutParams.MATCH_PARENT, 8)
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Any value below 100 makes the bar visible, so a new load shows it again.
                progressBar.visibility = if (newProgress == 100) GONE else VISIBLE
            }
        }
    }
}
