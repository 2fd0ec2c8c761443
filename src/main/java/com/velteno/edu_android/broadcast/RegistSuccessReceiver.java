/*
 * Holds the MainActivity that created it. On every broadcast it receives, it calls that activity's
 * releaseReceiver; the contents of the Intent are never read, so any broadcast that matches the
 * registered filter triggers the release.
 */
package com.velteno.edu_android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velteno.edu_android.ui.MainActivity;

/**
 * 注册成功广播（"registe"）：由 MainActivity 注册，收到后交给 MainActivity.releaseReceiver
 */
public class RegistSuccessReceiver extends BroadcastReceiver {

    private MainActivity mainActivity;

    public RegistSuccessReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainActivity.releaseReceiver();
    }
}
