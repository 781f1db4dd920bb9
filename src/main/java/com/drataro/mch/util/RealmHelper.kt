/*
 * Wraps one Realm instance for token records and per-account markets, which are Balance rows
 * matched by account address. getInstance opens a new instance on each call, and destroy closes
 * it. Public writes run in their own transaction, except saveOrIgnoreMarketIfExist and initData,
 * which callers must call inside one.
 */
package com.drataro.mch.util

import com.drataro.mch.db.Balance
import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.model.GethAccount
import com.drataro.mch.ui.model.Token
import io.realm.Realm

class RealmHelper private constructor() {
    val realm: Realm = Realm.getDefaultInstance()

    companion object {
        fun getInstance() = RealmHelper()

        fun initData(realm: Realm) {
            realm.copyToRealm(TokenMasterData().apply { symbol = "ETH" })
        }
    }

    fun destroy() = realm.close()

    private fun markets(address: String?) = realm.where(Balance::class.java).equalTo("account", address)

    /**
     * Loads every Balance of the account and compares token addresses in memory; if two rows share
     * an address, the first one found wins.
     */
    private fun findMarket(token: TokenMasterData, address: String) =
            markets(address).findAll().find { it.markets.address == token.address }

    fun saveOrIgnoreMarketIfExist(token: TokenMasterData, account: GethAccount) {
        if (findMarket(token, account.address) == null) {
            realm.copyToRealm(Balance().apply {
                this.account = account.address
                markets = token
            })
        }
    }

    fun findAllSelectedBalances() = markets(GethUtil.getCurrentAccount()?.address).equalTo("selected", true).findAll()

    fun findTokenByAddress(address: String) =
            realm.where(TokenMasterData::class.java).equalTo("address", address).findFirst()

    fun selectTokenMasterData(token: TokenMasterData) = realm.executeTransaction {
        // Throws when no current account is set. The market is created if missing and then fetched
        // again to turn its flag on, because an existing market may be deselected.
        val account = GethUtil.getCurrentAccount()!!
        saveOrIgnoreMarketIfExist(token, account)
        findMarket(token, account.address)!!.selected = true
    }

    fun saveTokenMasterData(token: Token) = realm.executeTransaction {
        realm.copyToRealm(TokenMasterData().apply {
            address = token.address
            symbol = token.symbol
        })
    }

    fun deleteAccount(account: GethAccount) = realm.executeTransaction {
        markets(account.address).findAll().deleteAllFromRealm()
    }
}
