// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the callbacks the builder
// takes for the standard player; the stand-in's standard player calls only those of VideoAllCallBack.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares no methods of its own in this stub, unlike the library's interface, which adds
 * callbacks for taps on the thumb and on blank space.
 */
public interface StandardVideoAllCallBack extends VideoAllCallBack {
}
