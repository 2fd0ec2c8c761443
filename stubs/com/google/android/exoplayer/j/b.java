// Stand-in for ExoPlayer r1's util.Assertions (under the name aa.java uses).
package com.google.android.exoplayer.j;

public final class b {
    /** checkState: throws when the renderer is not in the state an operation needs. */
    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
