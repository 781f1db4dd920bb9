/*
 * Fragment that loads the URL from a string resource and initialises itself automatically.
 */
package com.drataro.mch.ui.fragment

import com.drataro.mch.R
import com.drataro.mch.util.UIUtils

class OpenSeaFragment: MCHFragment() {
    override var mInitUrl: String? = UIUtils.getString(R.string.opensea_url)
    override var isAutoInit: Boolean = true
}
