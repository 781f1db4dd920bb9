/*
 * Browser screen: a ProgressWebView under a bar with back, home and refresh buttons and an
 * editable address field. onCreateView binds the views with ButterKnife and wires their listeners.
 * Subclasses give the start URL in mInitUrl and set isAutoInit to load it at once. onDestroyView
 * releases the binding.
 */
package com.drataro.mch.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.drataro.mch.R
import com.drataro.mch.ui.widget.ProgressWebView

open class MCHFragment : Fragment() {
    lateinit var gameTitleBar: LinearLayout
    lateinit var btnBack: ImageView
    lateinit var btnHome: ImageView
    lateinit var btnRefresh: ImageView
    lateinit var etDappsUrl: EditText
    lateinit var mWebView: ProgressWebView
    internal lateinit var unbinder: Unbinder
    open var mInitUrl: String? = null
    open var isAutoInit: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_mch, container, false).also {
        unbinder = ButterKnife.bind(this, it)
        mWebView.webViewClient = object : WebViewClient() {
            // Keeps the address field showing the page now loading, whatever started the load.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) = etDappsUrl.setText(url)
        }
        btnBack.setOnClickListener { if (mWebView.canGoBack()) mWebView.goBack() }
        btnHome.setOnClickListener { loadInitUrl() }
        btnRefresh.setOnClickListener { mWebView.reload() }
        // Returns true only for the Go action, consuming it after loading the typed text as a URL;
        // other actions fall through to default handling.
        etDappsUrl.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_GO).also { go -> if (go) mWebView.loadUrl(v.text.toString()) }
        }
        if (isAutoInit) loadInitUrl()
    }

    /**
     * Does nothing when no start URL is set.
     */
    private fun loadInitUrl() = mInitUrl?.let { mWebView.loadUrl(it) }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }
}
