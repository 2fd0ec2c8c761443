/*
 * Helpers shared by the order screen tests. A seed user is signed in by storing their token in
 * shared preferences, and every API call reads that token at call time, so calling logIn again
 * switches users. Screens are opened from the intent the last start or tap queued, and their
 * controllers are recorded so closeAll can destroy them after each test. Row, tap and openOrders
 * drain or wait on the main looper so that asynchronous loads and posted clicks have finished
 * before a test reads any view.
 */
package com.velteno.edu_android.ui.my.order;

import com.velteno.edu_android.TestServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.OrderDetailData;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The order screens as the "my" page opens them, for a seed user signed in (password abc123). */
final class Orders {

    /** Screens opened by a test, destroyed after it so their EventBus subscriptions end with it. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    private Orders() {
    }

    static void logIn(String name) {
        String token = TestServer.token(name);
        // Stored under "token", the same key api() reads back.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    static ApiService api() {
        // Reads the token on each call, with an empty string when none is stored.
        return ApiClient.createService(ApiService.class,
                (String) SpUtils.get(RuntimeEnvironment.getApplication(), "token", ""));
    }

    static OrderDetailData onServer(String orderId) {
        // Blocks until the server answers, so tests can check an order's stored state right after
        // an action.
        return api().getOrderDetail(orderId).toBlocking().first().getData();
    }

    /** OrderActivity.start(activity, index) as MyFragment calls it; waits for the chosen tab's first page. */
    static OrderActivity openOrders(int index) {
        // A bare activity stands in as the caller so start can build its intent; only that intent
        // is used.
        OrderActivity.start(Robolectric.setupActivity(Activity.class), index);
        OrderActivity activity = open(OrderActivity.class);
        // The tab's page does not exist until the pager creates it, so the wait checks for null
        // before waiting for its loading view to be hidden.
        Wait.until(() -> page(activity, index) != null
                && page(activity, index).findViewById(R.id.order_loading_view).getVisibility() == View.GONE);
        return activity;
    }

    /** Builds the screen the last tap started. */
    static <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, nextStarted(cls)).setup();
        // Recorded so closeAll destroys it and the recreate test can find the latest controller.
        opened.add(controller);
        return controller.get();
    }

    static Intent nextStarted(Class<?> cls) {
        // Takes the next queued intent off the queue, so each started screen can be read only
        // once. The check fails if a different screen was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The view of the order tab at this position, or null before the pager made it. */
    static View page(OrderActivity activity, int position) {
        Fragment f = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return f == null ? null : f.getView();
    }

    static RecyclerView list(OrderActivity activity, int position) {
        return page(activity, position).findViewById(R.id.recycler);
    }

    static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        // Scrolling only posts layout work; idling the looper binds the row so its holder can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        // Runs whatever the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Taking each controller through pause and stop before destroy matches a real close.
            controller.pause().stop().destroy();
        }
        // Emptied so the next test starts with no recorded screens.
        opened.clear();
    }
}
