/*
 * Shows an OpenSeaFragment over the whole content area.
 */
package com.drataro.mch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drataro.mch.ui.fragment.OpenSeaFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, OpenSeaFragment()).commit()
        }
    }
}
