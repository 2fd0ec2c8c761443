// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the standard player, with
// its own layout and the widgets each state shows; while playing they hide again after a while.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    /** ms the widgets stay shown while playing. */
    protected static final int DISMISS_CONTROL_TIME = 2500;

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    @Override
    protected void changeUiToNormal() {
        cancelDismissControlViewTimer();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        // No loading indicator appears while preparing in this stub; the library's standard player
        // shows its loading view here.
        cancelDismissControlViewTimer();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
        cancelDismissControlViewTimer();
        postDelayed(mDismissControlTask, DISMISS_CONTROL_TIME);
    }

    @Override
    protected void changeUiToPauseShow() {
        cancelDismissControlViewTimer();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        cancelDismissControlViewTimer();
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        updateStartImage();
    }

    /** Hides the top and bottom bars and the start button. */
    @Override
    protected void hideAllWidget() {
        cancelDismissControlViewTimer();
        // No thin bottom progress bar appears when the bars hide here, unlike the library's
        // standard player, which shows one.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /** A tap on the video while playing or paused shows the widgets, or hides them when the start button shows. */
    @Override
    protected void onClickUiToggle() {
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (mStartButton.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else {
            changeUiToPauseShow();
        }
    }

    /** The start button shows pause while playing, play otherwise. */
    protected void updateStartImage() {
        // The platform's play and pause icons are used in this stub, where the library's standard
        // player sets its own drawables.
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void cancelDismissControlViewTimer() {
        removeCallbacks(mDismissControlTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelDismissControlViewTimer();
        super.onDetachedFromWindow();
    }
}
