// Stand-in for ExoPlayer r1's MediaClock, which TrackRenderer.java names.
package com.google.android.exoplayer;

/**
 * Empty here; r1's MediaClock declares getPositionUs().
 */
public interface MediaClock {
}
