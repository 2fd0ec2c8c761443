// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the base player. It runs
// the states the callers check on GSYVideoManager's stand-in media and opens and leaves the fullscreen player.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYVideoPlayer extends FrameLayout {

    /**
     * This stub has no buffering or error states, so the library's values 3 and 7 never occur and
     * no state here restarts after an error.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected float mSpeed = 1f;
    protected boolean mPauseBeforePrepared;//paused while preparing: stays paused once prepared
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    //views of getLayoutId(); the last three may be missing from a layout
    protected View mStartButton;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mLockScreen;

    private GSYVideoPlayer mFullWindowPlayer;//on the small player: its fullscreen player
    private GSYVideoPlayer mSmallPlayer;//on the fullscreen player: the player it came from
    private boolean mHideActionBar;
    private boolean mHideStatusBar;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mBackButton = (ImageView) findViewById(R.id.back);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        mThumbImageViewLayout = (ViewGroup) findViewById(R.id.thumb);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        mTopContainer = (ViewGroup) findViewById(R.id.layout_top);
        mBottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        mLockScreen = (ImageView) findViewById(R.id.lock_screen);

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the screen is locked does nothing in this stub; the library's player
                // shows the lock button again in that case.
                if (!mLockCurScreen) {
                    onClickUiToggle();
                }
            }
        });
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLockCurScreen = !mLockCurScreen;
                    mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
                    if (mLockCurScreen) {
                        hideAllWidget();
                    }
                    if (mLockClickListener != null) {
                        mLockClickListener.onClick(v, mLockCurScreen);
                    }
                }
            });
        }
    }

    /** Sets the media and its title and goes back to the normal state; the media there was is dropped. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // This stub always returns true and ignores cacheWithPlay, while the library's setUp can
        // return false and keep the media it has.
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Shown in the thumb layout while the media is not playing. */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /** The fullscreen player shows a lock button. */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Prepares the media; playing starts once it is prepared. */
    public void startPlayLogic() {
        mPauseBeforePrepared = false;
        GSYVideoManager.instance().setListener(this);
        GSYVideoManager.instance().prepare(mSpeed);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    /** Called by GSYVideoManager when the media is prepared. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (mPauseBeforePrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when the media has played to its end; a test may call it to end the media now. */
    public void onAutoCompletion() {
        GSYVideoManager.instance().pause();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    protected void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** The start button: starts, pauses or resumes by the state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            // No mobile data check is made here, where the library's standard player can show a
            // Wi-Fi tip dialog before starting a network url.
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
                break;
            default:
                break;
        }
    }

    /** soundTouch (keep the pitch) makes no difference here. */
    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setSpeed(speed);
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** ms; 0 until the media is prepared. */
    public int getDuration() {
        return (int) GSYVideoManager.instance().getDuration();
    }

    /** ms; 0 unless playing or paused. */
    public int getCurrentPositionWhenPlaying() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            return (int) GSYVideoManager.instance().getCurrentPosition();
        }
        return 0;
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    /** The widgets of each state, and of a tap on the video and of hiding them all. */
    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void hideAllWidget();

    protected abstract void onClickUiToggle();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Puts a second player of this class (it needs a public (Context) constructor) over the activity's content,
     * in this player's state and with its media, and hides the action bar and status bar when asked.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub returns the fullscreen player already open, where the library removes an old
        // view with the full id and builds a new player.
        if (mFullWindowPlayer != null) {
            return mFullWindowPlayer;
        }
        final Activity activity = (Activity) context;
        GSYVideoPlayer full;
        try {
            // The library builds the fullscreen player through a (Context, Boolean) constructor
            // instead of this stub's (Context) one.
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        full.setId(R.id.full_id);
        full.mSmallPlayer = this;
        full.mHideActionBar = actionBar;
        full.mHideStatusBar = statusBar;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mTitleTextView.setText(mTitle);
        full.mSpeed = mSpeed;
        full.mPauseBeforePrepared = mPauseBeforePrepared;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mLockClickListener = mLockClickListener;
        full.mNeedLockFull = mNeedLockFull;
        if (mNeedLockFull) {
            full.setViewShowState(full.mLockScreen, VISIBLE);
        }
        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                backFromWindowFull(activity);
            }
        };
        full.mBackButton.setOnClickListener(back);
        full.mFullscreenButton.setOnClickListener(back);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullWindowPlayer = full;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(full);
        }
        full.setStateAndUi(mCurrentState);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && supportActionBar(activity) != null) {
            supportActionBar(activity).hide();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** The fullscreen player, or null when not fullscreen. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullWindowPlayer;
    }

    /** Leaves fullscreen if the activity shows a fullscreen player; returns whether it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = (Activity) context;
        View full = activity.findViewById(android.R.id.content).findViewById(R.id.full_id);
        if (!(full instanceof GSYVideoPlayer)) {
            return false;
        }
        ((GSYVideoPlayer) full).quitFullscreen(activity);
        return true;
    }

    /** On the fullscreen player: removes it and hands its state and the media back to the small player. */
    private void quitFullscreen(Activity activity) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(this);
        GSYVideoPlayer small = mSmallPlayer;
        small.mFullWindowPlayer = null;
        small.mSpeed = mSpeed;
        small.mPauseBeforePrepared = mPauseBeforePrepared;
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(small);
        }
        small.setStateAndUi(mCurrentState);
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHideActionBar && supportActionBar(activity) != null) {
            supportActionBar(activity).show();
        }
        if (small.mVideoAllCallBack != null) {
            small.mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        }
    }

    private static ActionBar supportActionBar(Activity activity) {
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    /** Turning to landscape opens the fullscreen player, back to portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils) {
        // orientationUtils goes unused in this stub; the library's player turns its rotation
        // following back on when it returns to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullWindowPlayer == null) {
                startWindowFullscreen(activity, true, true);
            }
        } else if (mFullWindowPlayer != null) {
            backFromWindowFull(activity);
        }
    }
}
