/*
 * Sets a Cookie header with the stored user token on each outgoing request, replacing any Cookie
 * header already present.
 */
package com.base.http

import com.base.util.AppContext
import com.base.util.PreferenceUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // An empty stored token still sends the header as "token=" with no value.
        builder.header("Cookie", "token=" + PreferenceUtils.getString2(AppContext.getContext(), PreferenceUtils.PreferenceKey.USER_TOKEN, ""))
        return chain.proceed(builder.build())
    }
}
