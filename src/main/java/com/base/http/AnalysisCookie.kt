/*
 * Acts as an OkHttp cookie jar that attaches a stored user token as a cookie, rebuilt from
 * preferences on each request.
 */
package com.base.http

import com.base.util.AppContext
import com.base.util.PreferenceUtils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class AnalysisCookie : CookieJar {
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val list = ArrayList<Cookie>()
        val token = PreferenceUtils.getString2(AppContext.getContext(), PreferenceUtils.PreferenceKey.USER_TOKEN, "")
        // Empty stored values and the literal text "null" yield no cookie, so the returned list is
        // empty.
        if (!token.isNullOrEmpty() && token != "null") {
            list.add(Cookie.Builder()
                .domain("homeapp.example")
                .path("/")
                .name("token")
                .value(token)
                .httpOnly()
                .secure()
                .build())
        }
        return list
    }

    override fun saveFromResponse(url: HttpUrl, cookies: MutableList<Cookie>) {
    }
}
