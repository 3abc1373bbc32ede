/*
 * Builds one shared Retrofit whose OkHttp client sets a fixed User-Agent, then runs UrlInterceptor
 * and CookieInterceptor, and parses bodies with Gson. getInstance creates the helper lazily, and
 * its constructor fills the static mRetrofit that getRetrofit returns.
 */
package com.base.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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

    /**
     * volatile lets the double-checked test in getInstance see a fully built instance without
     * locking on every call.
     */
    private volatile static RetrofitHelper mInstance;

    /**
     * baseUrl is used only when the instance is first built; later calls return the existing
     * helper whatever URL they pass.
     */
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

    private static Retrofit mRetrofit;

    /**
     * Only drops the helper; the next getInstance builds a new one, whose constructor replaces
     * mRetrofit.
     */
    public static void clearRetrofit() {
        mInstance=null;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * All three timeout values are in seconds.
     */
    private static final Long TIME_READ = 30L;
    private static final Long TIME_OUT = 30L;
    private static final Long TIME_WRITE = 60L;

    private void createRetrofit(String baseUrl) {
        // Application interceptors run in the order they are added, so the User-Agent header is
        // set before UrlInterceptor and CookieInterceptor see the request.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_READ, TimeUnit.SECONDS)
                .writeTimeout(TIME_WRITE, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain
                                .request()
                                .newBuilder().removeHeader("User-Agent")
                                //加入自定义header
                                .header("User-Agent", "mobileapp")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new UrlInterceptor())
                .addInterceptor(new CookieInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LoggingInterceptor());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Retrofit rejects a baseUrl whose path does not end in a slash with
        // IllegalArgumentException.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
