// Stand-in for ExoPlayer r1's ExoPlayer type (under the name aa.java uses), which no registry serves.
package com.google.android.exoplayer;

public interface i_2 {
    /** ExoPlayer.ExoPlayerComponent: receives messages sent to a renderer. */
    interface a_2 {
        void a(int messageType, Object message) throws h_2;
    }
}
