/*
 * Reports whether the device is connected and what kind of network it uses, both read from the
 * ConnectivityManager's active network.
 */
package com.velteno.edu_android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velteno.edu_android.MyApplication;

/**
 * description：网络状态工具类
 */
public class NetworkUtils {

    private static final int NETWORK_NONE = 0;   //没有网络
    private static final int NETWORK_WIFI = 1;   //WIFI
    private static final int NETWORK_MOBILE = 2; //移动网络
    private static final int NETWORK_OTHER = 3;  //其他网络（以太网等）

    /**
     * 判断网络是否可用（使用应用的 Context）
     */
    public static boolean isNetworkAvailable() {
        // Uses the application context, so it can be called without an Activity.
        NetworkInfo info = getActiveNetworkInfo(MyApplication.context);
        return info != null && info.isConnected();
    }

    /**
     * 获取当前网络类型：0 没有网络，1 WIFI，2 移动网络，3 其他
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                // Any type other than WiFi or mobile lands here, so an unlisted type never reports
                // 0.
                return NETWORK_OTHER;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
