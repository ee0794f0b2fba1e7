/*
 * Builds a Retrofit instance for a caller-supplied base URL, with Gson converting bodies and a new
 * OkHttp client created on every call. The client allows both TLS and cleartext connections, runs
 * a bearer-token interceptor before a logging interceptor, and applies one timeout value to
 * connect, read, write and the whole call.
 */
package com.privovio.slowjogging.helper

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.privovio.slowjogging.intercepter.AddBearerTokenInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIHelper(private val context: Context) {
    fun provideRetrofit(domainUrl: String): Retrofit {
        return Retrofit
            .Builder()
            .baseUrl(domainUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(createOkHttpClient())
            .build()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Including CLEARTEXT alongside COMPATIBLE_TLS lets both http and https base URLs connect.
        val connectionSpecs =
            listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT)

        val builder = OkHttpClient.Builder()
            .connectionSpecs(connectionSpecs)
            .addInterceptor(AddBearerTokenInterceptor())
        val logging = HttpLoggingInterceptor()

        logging.level = HttpLoggingInterceptor.Level.NONE
        // Interceptors run in the order added, so the logger comes after the bearer-token
        // interceptor in the chain.
        return builder
            .addInterceptor(logging)
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .callTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build()
    }

    private fun createChuckerInterceptor(): ChuckerInterceptor {
        return ChuckerInterceptor.Builder(context)
            .collector(ChuckerCollector(context, true, RetentionManager.Period.ONE_DAY))
            .build()
    }

    companion object {
        /**
         * In seconds; because callTimeout also uses it, one whole call is capped at one minute.
         */
        private const val TIME_OUT = 60L
    }
}
