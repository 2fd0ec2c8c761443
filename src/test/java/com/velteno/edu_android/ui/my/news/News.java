/*
 * Shared helpers for the news-screen tests. They sign in a seed user, start NewsActivity as
 * MyFragment does, find a tab's fragment, wait for its list to fill, force a layout so rows exist,
 * and drag a list slowly. logIn must run before open, because the screen uses the stored token
 * when it loads its tabs. The helpers that wait poll through Wait.until, so they return only once
 * asynchronous loads have reached the adapter.
 */
package com.velteno.edu_android.ui.my.news;

import com.velteno.edu_android.TestServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.news.message.MessageFragment;
import com.velteno.edu_android.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A seed user signed in as the login screen leaves it, and the news screen opened as MyFragment opens it. */
public final class News {

    private News() {
    }

    /** Logs a seed user in (password abc123), stores the token as the app does and returns it. */
    public static String logIn(String name) {
        // The token comes from the server; storing it in preferences is what makes the app signed
        // in.
        String token = token(name);
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    /** A session of a seed user on the server, without storing it in the app. */
    public static String token(String name) {
        return TestServer.token(name);
    }

    public static ApiService api(String token) {
        return ApiClient.createService(ApiService.class, token);
    }

    /** NewsActivity.start(activity) as MyFragment calls it, then the screen it started. */
    public static NewsActivity open() {
        NewsActivity.start(Robolectric.setupActivity(Activity.class));
        // nextStarted checks that the recorded intent is for NewsActivity before the screen is
        // built from it.
        return Robolectric.buildActivity(NewsActivity.class, nextStarted(NewsActivity.class)).setup().get();
    }

    public static Intent nextStarted(Class<?> cls) {
        // Takes the oldest unconsumed started intent, so calls must follow the order in which
        // screens were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The tab page showing type. */
    public static Fragment page(NewsActivity news, Class<? extends Fragment> type) {
        // Scans the activity's attached fragments; the first instance of the requested type wins.
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // A missing page fails the test at once instead of handing null to a later lookup.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The 私信 tab's list, once it has at least n rows. */
    public static RecyclerView conversations(NewsActivity news, int n) {
        return list(news, MessageFragment.class, n);
    }

    /** The list of the tab showing type, once it has at least n rows. */
    public static RecyclerView list(NewsActivity news, Class<? extends Fragment> type, int n) {
        RecyclerView list = page(news, type).getView().findViewById(R.id.recycler);
        // Waits for at least n rows, not exactly n, so callers assert the exact count themselves.
        Wait.until(() -> list.getAdapter().getItemCount() >= n);
        return list;
    }

    /** The row at position as the list shows it, once laid out. */
    public static View row(RecyclerView list, int position) {
        Wait.until(() -> {
            // Lays the list out at a fixed 1080 by 1920 on each poll, because a position has a
            // view holder only after layout and the rows may arrive between polls.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The wait above returns only once this position has a holder, so this lookup is not null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A slow drag up on the list, ending with the list at rest. */
    public static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        // Moves 30 pixels up over a second and a half, then releases at the same point a second
        // and a half later, so there is no fling and the list comes to rest where it stopped.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 100, 270, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 100, 270, 0));
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
