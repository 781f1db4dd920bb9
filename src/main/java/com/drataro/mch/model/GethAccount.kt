/*
 * Wallet account; data-class equality covers only name, address and default flag.
 */
package com.drataro.mch.model

data class GethAccount(var name: String, val address: String, var default: Boolean) {
    var backup = false
    var lastSearchTime = 0L
}
