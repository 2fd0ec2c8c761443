// Stand-in for ExoPlayer r1's ExoPlaybackException (under the name aa.java uses).
package com.google.android.exoplayer;

public class h_2 extends Exception {
}
