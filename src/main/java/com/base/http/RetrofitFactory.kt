/*
 * Builds one shared Retrofit instance, created lazily on first access to retrofit, pointing at
 * RemoteApi.HOST with Gson conversion. Its OkHttp client applies interceptors in the order added:
 * a fixed User-Agent, then UrlInterceptor, then CookieInterceptor, so later ones see earlier
 * changes.
 */
package com.base.http

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitFactory private constructor() {

    companion object {
        private const val TIME_OUT = 30L
        private const val TIME_READ = 30L
        private const val TIME_WRITE = 60L

        /**
         * SYNCHRONIZED mode makes concurrent first callers share a single build rather than each
         * creating a client.
         */
        val retrofit by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { buildRetrofit() }

        /**
         * Renamed for the JVM because the retrofit property's getter already uses the name
         * getRetrofit; it returns the same lazy instance.
         */
        @JvmName("retrofit")
        fun getRetrofit() = retrofit
        private fun buildRetrofit(): Retrofit {
            val okHttpBuilder = OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_READ, TimeUnit.SECONDS)
                    .writeTimeout(TIME_WRITE, TimeUnit.SECONDS)
                    .addInterceptor(Interceptor { chain ->
                        val request = chain.request().newBuilder()
                                .removeHeader("User-Agent")
                                .header("User-Agent", "homeapp")
                                .build()
                        chain.proceed(request)
                    })
                    .addInterceptor(UrlInterceptor())
                    .addInterceptor(CookieInterceptor())
            // the logging interceptor is configured but not attached to the client
            val httpLoggingInterceptor = HttpLoggingInterceptor(LoggingInterceptor())
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            return Retrofit.Builder()
                    .baseUrl(RemoteApi.HOST)
                    .client(okHttpBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }


}
