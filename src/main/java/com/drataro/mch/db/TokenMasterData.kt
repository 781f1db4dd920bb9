/*
 * Persisted token record holding a contract address and a display symbol.
 */
package com.drataro.mch.db

import io.realm.RealmObject

open class TokenMasterData : RealmObject() {
    var address = ""
    var symbol = ""
}
