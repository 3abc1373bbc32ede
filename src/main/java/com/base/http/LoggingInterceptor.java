/*
 * Passes each line from OkHttp's HttpLoggingInterceptor to Android's debug log under the tag
 * okHttp.
 */
package com.base.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 访问打印
 */
public class LoggingInterceptor implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Log.d("okHttp", message);
    }
}
