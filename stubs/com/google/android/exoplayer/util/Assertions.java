// Stand-in for ExoPlayer r1's util.Assertions, which TrackRenderer.java names.
package com.google.android.exoplayer.util;

public final class Assertions {
    /** Throws when the renderer is not in the state an operation needs. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
