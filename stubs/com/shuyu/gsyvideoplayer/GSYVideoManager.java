// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the one media of the app,
// not decoded: it prepares, plays for a stand-in duration as the clock runs, pauses, ends and is released.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    /** Nothing is decoded, so every media lasts this long once prepared. */
    public static final long DURATION = 60 * 1000;

    private static GSYVideoManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GSYVideoPlayer mListener;//the player that shows the media
    private boolean mPrepared;
    private long mPosition;//ms of media played before mStartedAt
    private long mStartedAt = -1;//uptime when playing began, -1 while not playing
    private float mSpeed = 1f;

    private final Runnable mPreparedTask = new Runnable() {
        @Override
        public void run() {
            mPrepared = true;
            if (mListener != null) {
                mListener.onPrepared();
            }
        }
    };

    private final Runnable mCompleteTask = new Runnable() {
        @Override
        public void run() {
            mPosition = DURATION;
            mStartedAt = -1;
            if (mListener != null) {
                mListener.onAutoCompletion();
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public GSYVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYVideoPlayer listener) {
        mListener = listener;
    }

    /** Drops the media there was and prepares a new one; the listener hears onPrepared from the main looper. */
    public void prepare(float speed) {
        reset();
        mSpeed = speed;
        // No source is opened or buffered: prepared is reported on the next main-looper turn,
        // where the library's player reports it only after the media has loaded.
        mHandler.post(mPreparedTask);
    }

    public void start() {
        if (mStartedAt >= 0) {
            return;
        }
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mCompleteTask, (long) ((DURATION - mPosition) / mSpeed));
    }

    public void pause() {
        if (mStartedAt < 0) {
            return;
        }
        mPosition = getCurrentPosition();
        mStartedAt = -1;
        mHandler.removeCallbacks(mCompleteTask);
    }

    public void setSpeed(float speed) {
        boolean playing = mStartedAt >= 0;
        pause();
        mSpeed = speed;
        if (playing) {
            start();
        }
    }

    public long getCurrentPosition() {
        if (mStartedAt < 0) {
            return mPosition;
        }
        return Math.min(DURATION, mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed));
    }

    /** 0 until the media is prepared. */
    public long getDuration() {
        return mPrepared ? DURATION : 0;
    }

    public void releaseMediaPlayer() {
        reset();
        mListener = null;
    }

    private void reset() {
        mHandler.removeCallbacks(mPreparedTask);
        mHandler.removeCallbacks(mCompleteTask);
        mPrepared = false;
        mPosition = 0;
        mStartedAt = -1;
    }
}
