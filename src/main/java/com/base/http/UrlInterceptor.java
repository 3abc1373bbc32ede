/*
 * Adds user, channel and version headers to every request. When the request carries a url_name
 * header, it also moves the request to the host that RemoteApi.getUrl maps that name to.
 */
package com.base.http;

import com.base.util.AppContext;
import com.base.util.ChannelUtil;
import com.base.util.SharedPrefsUtil;
import com.base.util.VersionUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态切换baseUrl拦截器
 */
public class UrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Request.Builder requestBuilder = request.newBuilder();

        // 读取url_name请求头，并返回baseUrl
        List<String> headerValues = request.headers("url_name");
        // Only the first url_name value is used, and the header is removed so it is not sent to
        // the server; an unknown name gets the base host.
        if (headerValues.size() > 0) {
            //删除这个标记
            requestBuilder.removeHeader("url_name");
            String headerValue = headerValues.get(0);
            // 读取baseUrl
            HttpUrl newBaseUrl = HttpUrl.get(RemoteApi.getUrl(headerValue));
            // 动态替换baseUrl
            Response response = chain.proceed(requestBuilder.url(url.newBuilder().scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host()).port(newBaseUrl.port()).build())
                    //加入自定义header
                    .header("user-id", SharedPrefsUtil.INSTANCE.getString3(AppContext.INSTANCE.getContext(), "user_info", "id", ""))
                    .header("application-market", ChannelUtil.INSTANCE.readMetaData(AppContext.INSTANCE.getContext(), "UMENG_CHANNEL"))
                    .header("user_version", VersionUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getContext()))
                    .method(request.method(), request.body())
                    .build());
            return response;
        }
        // Requests without url_name keep their URL but get the same three headers.
        Response response = chain.proceed(requestBuilder
                //加入自定义header
                .header("user-id", SharedPrefsUtil.INSTANCE.getString3(AppContext.INSTANCE.getContext(), "user_info", "id", ""))
                .header("application-market", ChannelUtil.INSTANCE.readMetaData(AppContext.INSTANCE.getContext(), "UMENG_CHANNEL"))
                .header("user_version", VersionUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getContext()))
                .method(request.method(), request.body())
                .build());
        return  response;
    }
}
