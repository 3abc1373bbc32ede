package com.base.http;

import c.s;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * retrofit单例帮助类
 */
public class RetrofitHelper {

    private RetrofitHelper(String baseUrl) {
        createRetrofit(baseUrl);
    }

    private volatile static RetrofitHelper mInstance;

    public static RetrofitHelper getInstance(String baseUrl) {
        if (mInstance == null) {
            synchronized (RetrofitHelper.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitHelper(baseUrl);
                }
            }
       }
        return mInstance;
    }

    private static s mRetrofit;

    public static void clearRetrofit() {
        mInstance=null;
    }

    public s getRetrofit() {
        return mRetrofit;
    }

    private static final Long TIME_READ = 30L;
    private static final Long TIME_OUT = 30L;
    private static final Long TIME_WRITE = 60L;

    private void createRetrofit(String baseUrl) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .a(TIME_OUT, TimeUnit.SECONDS)
                .b(TIME_READ, TimeUnit.SECONDS)
                .c(TIME_WRITE, TimeUnit.SECONDS)
                .a(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain
                                .request()
                                .newBuilder().a("User-Agent")
                                //加入自定义header
                                .b("User-Agent", "mobileapp")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .a(new UrlInterceptor())
                .a(new CookieInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LoggingInterceptor());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        mRetrofit = new s.a_2()
                .a(baseUrl)
                .a(okHttpClientBuilder.build())
                .a(c.a.a.a_2.a())
                .a();
    }
}
