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
        HttpUrl newBaseUrl = HttpUrl.e(RemoteApi.getUrl("base"));
        // 动态替换baseUrl
        Response response = chain.proceed(requestBuilder.url(url.newBuilder().a(newBaseUrl.b())
                .d(newBaseUrl.f()).a(newBaseUrl.g()).build()).build());
        return response;
    }

}
