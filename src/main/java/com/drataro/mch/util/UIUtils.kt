/*
 * Application-context helpers for strings and toasts; context is set at startup.
 */
package com.drataro.mch.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object UIUtils {
    lateinit var context: Context

    fun getString(resId: Int): String = context.getString(resId)

    fun showToastSafely(text: String) {
        // Posting to the main looper lets any thread show a toast.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
