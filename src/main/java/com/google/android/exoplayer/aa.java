package com.google.android.exoplayer;

import com.google.android.exoplayer.j.b;

public abstract class aa implements i_2.a_2 {
    // -1 once released; otherwise 0 to 3, stepped up and down by the final lifecycle methods
    private int a;

    protected abstract int a_();

    protected abstract MediaFormat a(int track);

    protected m g() {
        return null;
    }

    final int f(long positionUs) throws h_2 {
        b.b(this.a == 0);
        this.a = this.a(positionUs) ? 1 : 0;
        return this.a;
    }

    protected abstract boolean a(long positionUs) throws h_2;

    final void b(int track, long positionUs, boolean joining) throws h_2 {
        b.b(this.a == 1);
        this.a = 2;
        this.a(track, positionUs, joining);
    }

    protected void a(int track, long positionUs, boolean joining) throws h_2 {
    }

    final void v() throws h_2 {
        b.b(this.a == 2);
        this.a = 3;
        this.h();
    }

    protected void h() throws h_2 {
    }

    final void w() throws h_2 {
        b.b(this.a == 3);
        this.a = 2;
        this.i();
    }

    protected void i() throws h_2 {
    }

    final void x() throws h_2 {
        b.b(this.a == 2);
        this.a = 1;
        this.j();
    }

    protected void j() throws h_2 {
    }

    final void y() throws h_2 {
        b.b(this.a != 2 && this.a != 3 && this.a != -1);
        this.a = -1;
        this.t();
    }

    protected void t() throws h_2 {
    }

    protected abstract void b(long positionUs) throws h_2;

    protected abstract void a(long positionUs, long elapsedRealtimeUs) throws h_2;

    protected abstract boolean b();

    protected abstract boolean c();

    protected abstract void d() throws h_2;

    protected abstract long e();

    protected abstract long f();

    protected final int u() {
        return this.a;
    }

    @Override
    public void a(int messageType, Object message) throws h_2 {
    }
}
