// Stand-in for geth's mobile BigInt, whose library loads Android native code: holds a number.
package org.ethereum.geth

class BigInt(private val value: Long) {
    fun getInt64() = value
}
