/*
 * Supplies the SlowJoggingService API client: APIHelper builds a named Retrofit for a fixed base
 * URL, and a singleton service is created from it.
 */
package com.privovio.slowjogging.di

import com.privovio.slowjogging.helper.APIHelper
import com.privovio.slowjogging.model.service.SlowJoggingService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val SLOW_JOGGING_SERVICE_RETROFIT = named("SLOW_JOGGING_SERVICE")

val serviceModule = module {
    // A factory builds a new Retrofit on each lookup; the qualifier keeps it apart from other
    // Retrofit bindings.
    factory(SLOW_JOGGING_SERVICE_RETROFIT) {
        APIHelper(androidApplication()).provideRetrofit(
            "https://api.service.example"
        )
    }
    single<SlowJoggingService> {
        get<Retrofit>(SLOW_JOGGING_SERVICE_RETROFIT).create(SlowJoggingService::class.java)
    }
}
