// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: told when the lock button
// of the fullscreen player is tapped.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    /** lock is true when the screen has just been locked, false when unlocked. */
    void onClick(View view, boolean lock);
}
