/*
 * Rewrites every outgoing request so its scheme, host and port come from the "base" entry of
 * RemoteApi, while the path, query, headers and body of the original request stay as they were.
 */
package com.base.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态切换baseUrl拦截器
 */
public class DynamicUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder requestBuilder = request.newBuilder();

        // 读取baseUrl
        HttpUrl newBaseUrl = HttpUrl.get(RemoteApi.getUrl("base"));
        // 动态替换baseUrl
        Response response = chain.proceed(requestBuilder.url(url.newBuilder().scheme(newBaseUrl.scheme())
                .host(newBaseUrl.host()).port(newBaseUrl.port()).build()).build());
        return response;
    }

}
