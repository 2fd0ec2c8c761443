// Stand-in for ExoPlayer r1's ExoPlaybackException, which TrackRenderer.java names.
package com.google.android.exoplayer;

/**
 * Only the no-argument constructor exists here, unlike ExoPlayer r1's, which also takes a message
 * or cause.
 */
public class ExoPlaybackException extends Exception {
}
