// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: turns the activity between
// portrait and landscape, by a tap or, while enabled, by following the device's rotation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//the orientation last asked for
    private boolean mClicked;//turned by a tap: the rotation is not followed until the device matches it

    /** videoPlayer is the player whose screen turns; the activity's orientation is what changes. */
    public OrientationUtils(Activity activity, GSYVideoPlayer videoPlayer) {
        // videoPlayer is never kept or used in this stub, unlike the library, which also updates
        // that player's fullscreen button icon as the screen turns.
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int type;
                if (rotation <= 30 || rotation >= 330) {
                    type = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (rotation >= 230 && rotation <= 310) {
                    type = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (rotation >= 50 && rotation <= 130) {
                    type = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return;
                }
                if (mClicked) {
                    if ((type == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) == (mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                        mClicked = false;
                    }
                    return;
                }
                if (type != mScreenType) {
                    setScreen(type);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setScreen(int type) {
        mScreenType = type;
        mActivity.setRequestedOrientation(type);
    }

    /** While disabled the device's rotation is not followed. */
    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    /** The fullscreen button: portrait to landscape and back. */
    public void resolveByClick() {
        mClicked = true;
        if (mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Back to portrait. */
    public void backToProtVideo() {
        if (mScreenType != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mClicked = true;
            setScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Stops following the device's rotation for good. */
    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
