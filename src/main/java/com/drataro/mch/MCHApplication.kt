/*
 * At process start, stores the application context for UIUtils and initializes Realm.
 */
package com.drataro.mch

import android.app.Application
import com.drataro.mch.util.UIUtils
import io.realm.Realm

class MCHApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        UIUtils.context = this
        Realm.init(this)
    }
}
