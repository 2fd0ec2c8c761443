// Stand-in for ExoPlayer r1's MediaClock (under the name aa.java uses).
package com.google.android.exoplayer;

public interface m {
}
