/*
 * Persisted pairing of an account address with one token and a selection flag.
 */
package com.drataro.mch.db

import io.realm.RealmObject

open class Balance : RealmObject() {
    var account = ""
    lateinit var markets: TokenMasterData
    var selected = true
}
