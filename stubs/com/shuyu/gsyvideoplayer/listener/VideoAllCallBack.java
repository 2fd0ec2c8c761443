// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the player's callbacks.
// Each gets the url, then the title and the player that calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares only seven callbacks in this stub; the library's interface has more, such as ones for
 * start errors, seek bar taps and the small window.
 */
public interface VideoAllCallBack {

    /** The media is prepared and starts playing (or stays paused when paused while preparing). */
    void onPrepared(String url, Object... objects);

    /** The start button was tapped to start the media from the beginning. */
    void onClickStartIcon(String url, Object... objects);

    /** The start button was tapped to pause. */
    void onClickStop(String url, Object... objects);

    /** The start button was tapped to resume. */
    void onClickResume(String url, Object... objects);

    /** The media played to its end. */
    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
