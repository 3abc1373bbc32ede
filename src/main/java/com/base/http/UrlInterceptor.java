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
        if (headerValues.size() > 0) {
            //删除这个标记
            requestBuilder.a("url_name");
            String headerValue = headerValues.get(0);
            // 读取baseUrl
            HttpUrl newBaseUrl = HttpUrl.e(RemoteApi.getUrl(headerValue));
            // 动态替换baseUrl
            Response response = chain.proceed(requestBuilder.url(url.newBuilder().a(newBaseUrl.b())
                    .d(newBaseUrl.f()).a(newBaseUrl.g()).build())
                    //加入自定义header
                    .b("user-id", SharedPrefsUtil.INSTANCE.getString3(AppContext.INSTANCE.getContext(), "user_info", "id", ""))
                    .b("application-market", ChannelUtil.INSTANCE.readMetaData(AppContext.INSTANCE.getContext(), "UMENG_CHANNEL"))
                    .b("user_version", VersionUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getContext()))
                    .method(request.method(), request.body())
                    .build());
            return response;
        }
        Response response = chain.proceed(requestBuilder
                //加入自定义header
                .b("user-id", SharedPrefsUtil.INSTANCE.getString3(AppContext.INSTANCE.getContext(), "user_info", "id", ""))
                .b("application-market", ChannelUtil.INSTANCE.readMetaData(AppContext.INSTANCE.getContext(), "UMENG_CHANNEL"))
                .b("user_version", VersionUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getContext()))
                .method(request.method(), request.body())
                .build());
        return  response;
    }
}
