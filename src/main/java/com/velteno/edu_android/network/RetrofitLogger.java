/*
 * Adapts OkHttp's logging hook: the single stateless instance passes every logged line to
 * ApiClient.logMessage, which routes it to JLog.
 */
package com.velteno.edu_android.network;

import okhttp3.logging.HttpLoggingInterceptor;

final class RetrofitLogger implements HttpLoggingInterceptor.Logger {
    private RetrofitLogger() {}

    private static final RetrofitLogger INSTANCE = new RetrofitLogger();

    public static HttpLoggingInterceptor.Logger getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(String message) {
        ApiClient.logMessage(message);
    }
}
