package com.example.videoliveconferencing.client

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for the app's REST server; baseUrl must end with a slash.
 */
class AppApiClient {

    fun providesRetrofit(baseUrl: String?): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl!!)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
