/*
 * Abstract base for a media renderer whose lifecycle is one int state, changed only through the
 * package-private final methods prepare, enable, start, stop, disable and release. Each of these
 * methods asserts the current state, sets the new one, and only then calls a protected hook, so a
 * hook that reads getState already sees the new value. The required order is prepare until it
 * returns 1, then enable and start, and back through stop and disable. Release is allowed only
 * from 0 or 1. Playback work such as doSomeWork and seekTo, the readiness and end checks, and the
 * track queries are left to subclasses.
 */
package com.google.android.exoplayer;

import com.google.android.exoplayer.util.Assertions;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    // -1 once released; otherwise 0 to 3, stepped up and down by the final lifecycle methods
    private int state;

    protected abstract int getTrackCount();

    protected abstract MediaFormat getFormat(int track);

    /**
     * Returns null by default, so a subclass that supplies no clock of its own does not need to
     * override this.
     */
    protected MediaClock getMediaClock() {
        return null;
    }

    final int prepare(long positionUs) throws ExoPlaybackException {
        Assertions.checkState(this.state == 0);
        // When doPrepare returns false the state stays 0, so prepare can be called again later;
        // when it returns true the state becomes 1 and that value is returned to the caller.
        this.state = this.doPrepare(positionUs) ? 1 : 0;
        return this.state;
    }

    protected abstract boolean doPrepare(long positionUs) throws ExoPlaybackException;

    final void enable(int track, long positionUs, boolean joining) throws ExoPlaybackException {
        Assertions.checkState(this.state == 1);
        // The state is set to 2 before onEnabled runs, so if the hook throws, the renderer still
        // counts as enabled and must be disabled before it can be released.
        this.state = 2;
        this.onEnabled(track, positionUs, joining);
    }

    protected void onEnabled(int track, long positionUs, boolean joining) throws ExoPlaybackException {
    }

    final void start() throws ExoPlaybackException {
        Assertions.checkState(this.state == 2);
        this.state = 3;
        this.onStarted();
    }

    protected void onStarted() throws ExoPlaybackException {
    }

    final void stop() throws ExoPlaybackException {
        Assertions.checkState(this.state == 3);
        this.state = 2;
        this.onStopped();
    }

    protected void onStopped() throws ExoPlaybackException {
    }

    final void disable() throws ExoPlaybackException {
        Assertions.checkState(this.state == 2);
        this.state = 1;
        this.onDisabled();
    }

    protected void onDisabled() throws ExoPlaybackException {
    }

    final void release() throws ExoPlaybackException {
        // Release is rejected while the renderer is enabled or started, and when it is already
        // released. A renderer in state 3 must therefore be stopped and disabled first, while one
        // in state 0 or 1 goes straight to -1.
        Assertions.checkState(this.state != 2 && this.state != 3 && this.state != -1);
        this.state = -1;
        this.onReleased();
    }

    protected void onReleased() throws ExoPlaybackException {
    }

    protected abstract void seekTo(long positionUs) throws ExoPlaybackException;

    protected abstract void doSomeWork(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    protected abstract boolean isEnded();

    protected abstract boolean isReady();

    protected abstract void maybeThrowError() throws ExoPlaybackException;

    protected abstract long getDurationUs();

    protected abstract long getBufferedPositionUs();

    protected final int getState() {
        return this.state;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
