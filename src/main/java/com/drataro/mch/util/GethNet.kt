/*
 * Lists the supported Ethereum networks, each with a key suffix, a display name, an RPC endpoint,
 * a block explorer base URL and a chain id. Callers use these to sign transactions for the right
 * chain and to build explorer links.
 */
package com.drataro.mch.util

import org.ethereum.geth.BigInt

enum class GethNet(val key: String, val displayName: String) {
    /**
     * MAIN has an empty key while each testnet or sidechain has a colon-prefixed suffix.
     */
    MAIN("", "Main"),
    Ropsten(":ropsten", "Ropsten Testnet"),
    Rinkeby(":rinkeby", "Rinkeby Testnet"),
    Kovan(":kovan", "Kovan Testnet"),
    Matic(":matic", "Polygon")
    ;

    fun getRpcUrl(): String {
        return when (this) {
            MAIN -> "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Ropsten -> "https://ropsten.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Rinkeby -> "https://rinkeby.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Kovan -> "https://kovan.infura.io/v3/YOUR_INFURA_PROJECT_ID"
            Matic -> "https://polygon-mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID"
        }
    }

    private fun getEtherScanUrl(): String {
        return when (this) {
            MAIN -> "https://etherscan.io"
            Ropsten -> "https://ropsten.etherscan.io"
            Rinkeby -> "https://rinkeby.etherscan.io"
            Kovan -> "https://kovan.etherscan.io"
            Matic -> "https://explorer.matic.network"
        }
    }

    /**
     * Returns the chain id paired with each network's RPC endpoint.
     */
    fun getChainId(): BigInt {
        return when (this) {
            MAIN -> BigInt(1)
            Ropsten -> BigInt(3)
            Rinkeby -> BigInt(4)
            Kovan -> BigInt(42)
            Matic -> BigInt(137)
        }
    }

    fun isMain(): Boolean {
        return this == MAIN
    }

    fun getEtherscanAccountUrl(address: String): String {
        // Produces the explorer base URL, then /address/, then the address; only the base URL
        // differs between networks.
        return String.format("%s/address/%s", getEtherScanUrl(), address)
    }

    fun getEtherscanTxUrl(txAddress: String): String {
        // Uses the same pattern as the account link but with /tx/ before the transaction hash.
        return String.format("%s/tx/%s", getEtherScanUrl(), txAddress)
    }
}
