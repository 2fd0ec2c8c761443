// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: collects a player's options
// and sets them on a player with build. The stand-in has no touch gestures, auto rotation, fullscreen
// animation or cache, so those options are taken and have nothing to set.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * setIsTouchWiget, setRotateViewAuto, setLockLand, setShowFullAnimation and setSeekRatio each drop
 * their value here, while the library's builder hands them on to the player in build.
 */
public class GSYVideoOptionBuilder {

    protected View mThumbImageView;
    protected boolean mNeedLockFull;
    protected String mUrl;
    protected boolean mCacheWithPlay;
    protected String mVideoTitle;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        mThumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    /**
     * The ratio is dropped in this stub; in the library it scales how far a horizontal drag on the
     * video seeks.
     */
    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) {
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mStandardVideoAllCallBack = standardVideoAllCallBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
        return this;
    }

    /** Sets the options on the player and sets up its media (the player goes back to the normal state). */
    public void build(StandardGSYVideoPlayer player) {
        if (mThumbImageView != null) {
            player.setThumbImageView(mThumbImageView);
        }
        player.setNeedLockFull(mNeedLockFull);
        player.setVideoAllCallBack(mStandardVideoAllCallBack);
        player.setLockClickListener(mLockClickListener);
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
