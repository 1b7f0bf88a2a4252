package com.jaltabex.discoverpress.net

import app.api2.ApiUrls
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the legacy API's Retrofit on the server's address (ApiUrls.base) with a Gson converter.
 */
object RetrofitHelper {

    /**
     * Null when ApiUrls.base is not an http(s) address.
     */
    fun getRetrofit(): Retrofit? {
        val base = "${ApiUrls.base}/".toHttpUrlOrNull() ?: return null
        return Retrofit.Builder()
            .baseUrl(base)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
