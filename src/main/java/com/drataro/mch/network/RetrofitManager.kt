/*
 * Creates Retrofit clients, with Gson decoding, for a token-lookup service and the app's own
 * server. Each getter reads its base URL property on every call and builds a fresh client, so a
 * changed property takes effect on the next call.
 */
package com.drataro.mch.network

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** Base URLs: properties mch.ethplorer and mch.api; the app's own host is not known here. */
object RetrofitManager {
    interface EthplorerApi {
        @GET("getAddressInfo/{address}?apiKey=freekey")
        fun tokenList(@Path("address") address: String): Call<Map<String, Any>>
    }

    interface DrataRoApi {
        @GET("tokens/{address}")
        fun tokenList(@Path("address") address: String): Call<List<Map<String, Any>>>

        @POST("register/{address}")
        fun register(@Path("address") address: String): Call<Void>
    }

    fun getEthplorerApi(): EthplorerApi = create(System.getProperty("mch.ethplorer", "https://api.ethplorer.io/"))

    fun getDrataRoApi(): DrataRoApi = create(System.getProperty("mch.api", "http://localhost:8080/"))

    /**
     * Retrofit rejects a base URL without a trailing slash.
     */
    private inline fun <reified T> create(baseUrl: String): T = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()).build().create(T::class.java)
}
