/*
 * Shows a splash screen, then after 1.5 seconds opens the guide on first launch or MainActivity
 * otherwise, finishing itself either way. onCreate reads the "first_in" flag, and a non-root
 * instance finishes at once without setting content. A root instance lays out the screen, styles
 * the status bar, binds views and schedules the jump through a Handler. Choosing the guide writes
 * "first_in" false, so later launches go straight to the main screen, and onDestroy drops any
 * pending jump.
 */
package com.velteno.edu_android.ui.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;

import com.velteno.edu_android.R;
import com.velteno.edu_android.ui.MainActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.statusbar.StatusBarUtils;

public class SplashActivity extends AppCompatActivity {

    private boolean isFirstLaunch = true; // 是否是第一次启动
    private Handler handler;//离开页面时取消跳转

    public int getLayoutId() {
        return R.layout.activity_splah;
    }

    public void readFirstInFlag() {
        // The default of true means a missing flag counts as a first launch.
        isFirstLaunch = (boolean) SpUtils.get(this, "first_in", true);//  默认为第一次进入
        if (!isTaskRoot()) {// 不是任务栈的根activity，则关闭这个activity
            finish();
        }
    }

    public void delayJump() {
        // 延时1.5s后 判断是否是第一次打开app
        handler = new Handler();
        // The delay is in milliseconds; the handler is kept so onDestroy can cancel this callback
        // before it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToNextPage();
            }
        }, 1500);
    }

    final void jumpToNextPage() {
        if (isFirstLaunch) {
            // 跳转到引导页面
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
            SpUtils.put(this, "first_in", false);
            finish();
        } else {
            // 跳转到主页面
            MainActivity.start(SplashActivity.this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 打印当前activity的名称
        Log.e("Curreent Activity", "Current Activity----is----" + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        readFirstInFlag();
        initData();
        // readFirstInFlag has already called finish for a non-root instance; this branch also
        // skips the layout and the delayed jump, so that instance never navigates.
        if (!isTaskRoot()) {// 不是任务栈的根activity，则关闭这个activity
            finish();
        } else {
            setContentView(getLayoutId());
            initStatusBar();
            ButterKnife.bind(this);
            initListener();
            delayJump();
            initAfterBind();
        }
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initAfterBind() {
    }

    public void initStatusBar() {
        com.jaeger.library.StatusBarUtil.setLightMode(this);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.action_bar_bg), 0);
        // Below Android 6.0 the status bar is recoloured black and setMiuiStatusBarDarkMode is
        // applied, replacing the colour set just above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.md_black_1000), 0);
            StatusBarUtils.setMiuiStatusBarDarkMode(this, true);
        }
    }
}
