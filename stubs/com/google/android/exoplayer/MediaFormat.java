// Stand-in for ExoPlayer r1's MediaFormat, which TrackRenderer.java names.
package com.google.android.exoplayer;

/**
 * Carries no format fields here, unlike r1's.
 */
public final class MediaFormat {
}
