/*
 * Builds Retrofit services for the app's REST API and shows server error messages. getInstance
 * lazily makes one shared ApiService on an OkHttp client with 5-second timeouts and connection
 * retries. createService instead builds from static builders whose client logs full bodies through
 * RetrofitLogger, which feeds each line back to printLog. handleError parses an HttpException's
 * error body as a ResponseResult and toasts its message.
 */
package com.velteno.edu_android.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.google.gson.Gson;
import com.jiongbull.jlog.JLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The system property edu.api.url points the app at another server, e.g. one on this machine.
     */
    private static final String API_URL = System.getProperty("edu.api.url", "https://api.school.example/");
    private ApiService apiService;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * client.
     */
    private static volatile ApiClient instance = null;

    /**
     * BODY level logs the headers and bodies of each call made by clients built from
     * httpClientBuilder.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(RetrofitLogger.getInstance()).setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * Shared by all createService calls; an interceptor added to it stays, so each later client
     * built from it carries it too.
     */
    private static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().addInterceptor(loggingInterceptor);
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

    static void logMessage(String string) {
        printLog(string);
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    public static <S> S createService(Class<S> serviceClass, String authToken) {
        Retrofit retrofit = null;
        // TextUtils.isEmpty treats null and "" alike, so the one-argument overload takes the else
        // branch.
        if (!TextUtils.isEmpty(authToken)) {
            TokenInterceptor interceptor = new TokenInterceptor(authToken);
            if (!httpClientBuilder.interceptors().contains(interceptor)) {
                httpClientBuilder.addInterceptor(interceptor);
                // The client is rebuilt after adding the interceptor so the token header reaches
                // this Retrofit instance.
                retrofitBuilder.client(httpClientBuilder.build());
                retrofit = retrofitBuilder.build();
            }
        } else {
            retrofitBuilder.client(httpClientBuilder.build());
            retrofit = retrofitBuilder.build();
        }
        return retrofit.create(serviceClass);
    }

    /**
     * This client has no interceptors, so calls through getApiService are neither logged nor given
     * a token header.
     */
    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure( true);

        apiService = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(API_URL)
                .build()
                .create(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    private static void printLog(String string) {
        // Lines starting with '{' are treated as JSON bodies and passed to JLog.json; headers and
        // other lines go to JLog.d under the Retrofit tag.
        if (string.startsWith("{")) {
            JLog.json(string);
        } else {
            JLog.d("Retrofit:", string);
        }
    }

    public static void handleError(Throwable throwable) {
        String errorMsg = "";
        try {
            // Casts without checking, so only HttpException is handled; if reading the body throws
            // IOException, errorMsg stays "".
            errorMsg = ((HttpException) throwable).response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ResponseResult result = new Gson().fromJson(errorMsg, ResponseResult.class);
        // 错误内容为空时无法解析出消息
        if (result != null) {
            // Uses the static MyApplication.context, so callers need not pass a Context.
            Toast.makeText(MyApplication.context, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
