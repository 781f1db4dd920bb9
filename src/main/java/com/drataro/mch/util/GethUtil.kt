/*
 * Holds the current account in memory, reads the stored network choice and registers accounts in
 * the background.
 */
package com.drataro.mch.util

import android.content.Context
import com.drataro.mch.model.GethAccount
import com.drataro.mch.network.RetrofitManager
import kotlin.concurrent.thread

object GethUtil {
    const val GETH_NET = "geth_net"
    private var currentAccount: GethAccount? = null

    fun setCurrentAccount(account: GethAccount) {
        currentAccount = account
    }

    fun getCurrentAccount() = currentAccount

    /**
     * The network name comes from the accounts preferences file and defaults to MAIN; an unknown
     * stored name makes valueOf throw.
     */
    fun getCurrentGethNet() = GethNet.valueOf(UIUtils.context.getSharedPreferences(GethAccountHelper.FILE_NAME, Context.MODE_PRIVATE)
            .getString(GETH_NET, GethNet.MAIN.name)!!)

    fun sendRegistrationToServer() {
        val address = currentAccount?.address ?: return
        // execute blocks, hence the thread; runCatching swallows failures, and the response goes
        // unused.
        thread { runCatching { RetrofitManager.getDrataRoApi().register(address).execute() } }
    }
}
