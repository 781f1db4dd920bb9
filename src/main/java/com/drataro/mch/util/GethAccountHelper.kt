/*
 * Keeps the wallet's account list as a JSON array in private shared preferences and links account
 * changes to the Realm token store and to GethUtil's current account. Each mutator reads a fresh
 * copy, edits it, writes it back through save, then resets the current account from
 * getDefaultAccount. addMarketsWithBalance and addToken make blocking Retrofit calls that can
 * throw IOException, so Android requires them to run off the main thread.
 */
package com.drataro.mch.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drataro.mch.db.TokenMasterData
import com.drataro.mch.model.GethAccount
import com.drataro.mch.network.RetrofitManager
import com.drataro.mch.ui.model.Token
import java.io.IOException

class GethAccountHelper(private val context: Context) {

    companion object {
        const val FILE_NAME = "my_settings"
        const val ACCOUNTS = "accounts"
    }

    fun hasAccount(): Boolean {
        return read().isNotEmpty()
    }

    fun getNextAccountName(): String {
        val accountList = read()
        // Starts at size + 1 and skips taken names, e.g. names Account1 and Account3 give 3, which
        // is taken, so the result is Account4.
        var i = accountList.size + 1
        while (accountList.find { it.name == "Account$i" } != null) {
            i++
        }
        return "Account$i"
    }

    fun getDefaultAccount(): GethAccount {
        val accountList = read()
        // Falls back to the first account, and with no accounts to a new unsaved placeholder
        // flagged as default.
        return accountList.find { it.default }
                ?: accountList.find { true } ?: GethAccount("default", "123", true)
    }

    fun read(): MutableList<GethAccount> {
        val sharedPref = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
        )
        // The "[]" default makes a missing key yield an empty list rather than null.
        val json = sharedPref.getString(ACCOUNTS, "[]")
        val type = object : TypeToken<List<GethAccount>>() {}.type
        val list: List<GethAccount> = Gson().fromJson(json, type)
        // A fresh copy on every call, so edits persist only after save.
        return list.toMutableList()
    }

    fun isExist(address: String) : Boolean {
        val accountList = read()
        return accountList.find {
            it.address == address
        } != null
    }

    fun addAccount(account: GethAccount) {
        val accountList = read()
        // The first account ever added becomes the default.
        if (accountList.isEmpty()) {
            account.default = true
        }
        accountList.add(account)
        save(accountList)
        addDefaultMarkets(account)
        // Sets the current account to the default one, which is not necessarily the account just
        // added.
        GethUtil.setCurrentAccount(getDefaultAccount())

        GethUtil.sendRegistrationToServer()
    }

    fun addDefaultMarkets(account: GethAccount) {
        val realmHelper = RealmHelper.getInstance()
        realmHelper.realm.executeTransaction {
            // Seeds the master data only when no ETH token exists; the !! below relies on this
            // seeding creating one.
            if (realmHelper.realm.where(TokenMasterData::class.java).equalTo("symbol", "ETH").count() == 0L) {
                RealmHelper.initData(realmHelper.realm)
            }
            val token = realmHelper.realm.where(TokenMasterData::class.java).equalTo("symbol", "ETH").findFirst()!!
            realmHelper.saveOrIgnoreMarketIfExist(token, account)
        }
        realmHelper.destroy()
    }

    @Throws(IOException::class)
    fun addMarketsWithBalance(gethAccount: GethAccount): Boolean {
        // Token lookup only runs on the main net.
        if (GethUtil.getCurrentGethNet() != GethNet.MAIN) {
            return false
        }

        // search every 10 minutes.
        if (System.currentTimeMillis() - gethAccount.lastSearchTime < 10 * 60 * 1000) {
            return false
        }

        val address = gethAccount.address
        val response = RetrofitManager.getEthplorerApi()
                .tokenList(address).execute()
        if (response.isSuccessful) {
            // isSuccessful covers every 2xx code, so this catches 2xx answers other than 200.
            if (response.code() != 200) {
                UIUtils.showToastSafely("addMarketsWithBalance failed")
            } else {
                val tokenListResponse = response.body()
                // Expects tokens to be a list of maps, each holding a tokenInfo map with an
                // address entry; entries without one are dropped.
                val tokens = tokenListResponse?.get("tokens") as List<Map<String, Map<String, Any>>>?
                val addressFromResponse = tokens
                        ?.mapNotNull { it["tokenInfo"]?.get("address")?.toString() }
                if (!addressFromResponse.isNullOrEmpty()) {
                    val realmHelper = RealmHelper.getInstance()

                    realmHelper.findAllSelectedBalances().map {
                        it.markets.address
                    }.let { addressFromDatabase ->
                        realmHelper.destroy()
                        // Keeps only response addresses not already among the selected balances,
                        // e.g. [A, B] minus [B] gives [A].
                        addressFromResponse - addressFromDatabase
                    }.let {
                        if (it.isNotEmpty()) {
                            addToken(it)
                            // Only the passed object is updated; nothing here saves it back to
                            // preferences.
                            gethAccount.lastSearchTime = System.currentTimeMillis()
                            UIUtils.showToastSafely("addMarketsWithBalance success")
                            return true
                        }
                    }
                }
            }
        } else {
            UIUtils.showToastSafely("addMarketsWithBalance failed")
        }
        return false
    }

    @Throws(IOException::class)
    private fun addToken(addressList: List<String>) {
        val realmHelper = RealmHelper.getInstance()
        for (address in addressList) {
            // Tokens already in the master data are just selected; unknown ones are looked up
            // remotely.
            val tokenMasterData = realmHelper.findTokenByAddress(address)
            if (tokenMasterData != null) {
                realmHelper.selectTokenMasterData(tokenMasterData)
            } else {
                val response = RetrofitManager.getDrataRoApi()
                        .tokenList(address).execute()
                if (response.isSuccessful) {
                    if (response.code() != 200) {
                        UIUtils.showToastSafely("search token failed")
                        // Stops processing the remaining addresses, while a non-2xx answer below
                        // only skips the current one.
                        break
                    } else {
                        response.body()?.firstOrNull()?.let {
                            // Only the first token the lookup returns is saved.
                            realmHelper.saveTokenMasterData(Token(it))
                            UIUtils.showToastSafely("search token success")
                        }
                    }
                } else {
                    UIUtils.showToastSafely("search token failed")
                }
            }
        }
        realmHelper.destroy()
    }

    fun deleteAccount(account: GethAccount) {
        val accountList = read()
        accountList.remove(account)
        if (account.default) {
            // If the removed account was the default, the first remaining account takes over; with
            // none left, getDefaultAccount returns its placeholder.
            accountList.firstOrNull()?.default = true
        }
        val realmHelper = RealmHelper.getInstance()
        // Clears the account's Realm data before the shortened list is saved.
        realmHelper.deleteAccount(account)
        realmHelper.destroy()

        save(accountList)
        GethUtil.setCurrentAccount(getDefaultAccount())
    }

    fun updateAccount(account: GethAccount) {
        val accountList = read()
        // Matches by address; if none matches, the list is saved unchanged. Other accounts'
        // default flags are not cleared, so getDefaultAccount picks the first flagged one.
        accountList.find {
            it.address == account.address
        }?.run {
            name = account.name
            default = account.default
            backup = account.backup
        }
        save(accountList)
        GethUtil.setCurrentAccount(getDefaultAccount())
    }

    fun setDefaultAccount(account: GethAccount) {
        val accountList = read()
        // Clears every flag first so exactly one account stays default; an unknown address leaves
        // none, and getDefaultAccount then falls back to the first account.
        accountList.forEach {
            it.default = false
        }
        accountList.find {
            it.address == account.address
        }?.default = true
        save(accountList)
        GethUtil.setCurrentAccount(getDefaultAccount())
    }

    private fun save(accountList: List<GethAccount>) {
        val sharedPref = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
        )
        with(sharedPref.edit()) {
            putString(ACCOUNTS, Gson().toJson(accountList))
            // apply writes to disk asynchronously but updates the in-memory preferences at once,
            // so a read right after sees the new list.
            apply()
        }
    }
}
