/*
 * A StandardGSYVideoPlayer that supplies its own layout and tells an optional
 * OnVideoStatusListener three things: when all widgets are hidden, when the playing UI is shown,
 * and just before a tap toggles the widgets.
 */
package com.velteno.edu_android.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velteno.edu_android.R;

/**
 * 课程详情页的播放器：使用自己的布局 layout_video_normal（含音频、倍速、开始播放、立即学习等控件），
 * 控件显示/隐藏时通知 OnVideoStatusListener。
 * 全屏时播放器通过反射用 (Context) 构造方法再创建一个实例。
 */
public class VideoPlayer extends StandardGSYVideoPlayer {

    /** 当前播放的是否为音频 */
    public boolean isAudioPlaying;

    private OnVideoStatusListener mOnVideoStatusListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_normal;
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns the callbacks off.
     */
    public void setOnHideAllWidgetListener(OnVideoStatusListener listener) {
        mOnVideoStatusListener = listener;
    }

    /** 隐藏所有控件 */
    @Override
    protected void hideAllWidget() {
        // The superclass runs first, so the listener sees the widgets already hidden.
        super.hideAllWidget();
        if (mOnVideoStatusListener != null) {
            mOnVideoStatusListener.onHideAllWidgetLister();
        }
    }

    /** 播放时显示控件 */
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (mOnVideoStatusListener != null) {
            mOnVideoStatusListener.onPlayingListener();
        }
    }

    /** 点击视频区域切换控件显示前，先隐藏普通控件 */
    @Override
    protected void onClickUiToggle() {
        // Here the listener is called before super, so it acts on the state from before the
        // toggle.
        if (mOnVideoStatusListener != null) {
            mOnVideoStatusListener.onWidgetHide();
        }
        super.onClickUiToggle();
    }

    public interface OnVideoStatusListener {
        void onHideAllWidgetLister();

        void onPlayingListener();

        void onWidgetHide();
    }
}
