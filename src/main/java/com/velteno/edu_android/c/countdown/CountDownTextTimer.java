/*
 * Drives a TextView as a countdown label. While counting, it shows the whole seconds remaining
 * plus a suffix and keeps the view disabled. At the end, it restores black text, shows the finish
 * text and re-enables the view. Nothing runs until the caller invokes start().
 */
package com.velteno.edu_android.c.countdown;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.velteno.edu_android.R;

/**
 * description：TextView倒计时计时器
 */
public class CountDownTextTimer extends CountDownTimer {
    TextView textView;
    private String finishText;//倒计时完成后的文本
    private String tickSuffix;//按秒倒计时时的结尾

    /**
     * 指定的TextView实现倒计时功能
     *
     * @param millisInFuture    倒计时的总时长
     * @param countDownInterval 倒计时的间隔
     * @param finishText        倒计时完成后的文本
     * @param tickSuffix        按秒倒计时时的结尾
     */
    public CountDownTextTimer(TextView textView, long millisInFuture, long countDownInterval, String finishText, String tickSuffix) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.finishText = finishText;
        this.tickSuffix = tickSuffix;
        // The highlight color is applied when the timer is constructed, not when it starts.
        textView.setTextColor(textView.getResources().getColor(R.color.main_color));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 59800 ms remaining shows 59 followed by the suffix.
        textView.setText((millisUntilFinished / 1000) + tickSuffix);
    }

    @Override
    public void onFinish() {
        textView.setTextColor(Color.BLACK);
        textView.setText(finishText);
        textView.setEnabled(true);
    }
}
