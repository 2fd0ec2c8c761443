/*
 * Sets the X-AUTH-TOKEN header of every request to the token given at construction; header()
 * replaces any value already under that name.
 */
package com.velteno.edu_android.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 在请求头中加入认证 token
 */
public class TokenInterceptor implements Interceptor {
    private String token = null;

    public TokenInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("X-AUTH-TOKEN",token).build());
    }
}
