/*
 * Runs once when the process starts. It stores the application Context in two static fields for
 * code that has no Context of its own, then initializes ShareSDK with this Application.
 */
package com.velteno.edu_android;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * 应用入口，保存全局 Context
 */
public class MyApplication extends Application {

    /**
     * Both names hold the same application Context; the code reads either.
     */
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appContext = context;
        ShareSDK.initSDK(this);
    }
}
