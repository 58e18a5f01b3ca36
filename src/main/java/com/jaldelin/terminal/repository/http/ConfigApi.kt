/*
 * Declares the single configuration endpoint and builds its Retrofit client lazily. The first
 * get() call assembles an OkHttp client with 60-second timeouts and body logging, a Gson converter
 * and the base URL. The built instance is stored in api and returned by later calls.
 */
package com.jaldelin.terminal.repository.http

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jaldelin.terminal.data.Config
import com.jaldelin.terminal.data.dto.Resp

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ConfigApi {

    @GET("getkassir")
    fun getConfig(
        @Header("Authorization") authHeader: String, @Query("guid") guid: String
    ): Call<Resp<Config>>

    companion object {
        private var api: ConfigApi? = null

        fun get(): ConfigApi {
            if (api != null) return api as ConfigApi
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            // Body-level logging would otherwise print the Basic credentials.
            logging.redactHeader("Authorization")

            val client = OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .build()

            // JSON keys are expected in snake case; for example, the field errorMessage maps to
            // error_message.
            val gson = GsonBuilder()
                .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()

            // The terminal.config.url system property can override the base URL. Retrofit rejects
            // a base URL whose path does not end in a slash.
            api = Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("terminal.config.url", "https://terminal-backend.example/clients/hs/api_v1/"))
                .build()
                .create(ConfigApi::class.java)

            return api as ConfigApi
        }
    }

}
