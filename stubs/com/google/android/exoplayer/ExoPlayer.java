// Stand-in for ExoPlayer r1's ExoPlayer type, which TrackRenderer.java names and no registry serves.
package com.google.android.exoplayer;

public interface ExoPlayer {
    /** Receives messages sent to a renderer. */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }
}
