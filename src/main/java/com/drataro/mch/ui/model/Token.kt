/*
 * Reads address and symbol from a decoded map; a missing key yields the text "null".
 */
package com.drataro.mch.ui.model

class Token(details: Map<String, Any>) {
    val address = details["address"].toString()
    val symbol = details["symbol"].toString()
}
