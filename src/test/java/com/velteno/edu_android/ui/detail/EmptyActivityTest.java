/*
 * Checks the offline path for opening a course. With the shadowed connectivity service reporting
 * no active network, DetailActivity.startDetail routes to EmptyActivity with the course id and a
 * "from" extra. setUp saves the network info present at start so a test can restore it. The tests
 * then tap the empty page with and without that network, to see whether it forwards to
 * DetailActivity and finishes or stays put.
 */
package com.velteno.edu_android.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    private Activity host;
    private ShadowConnectivityManager connectivity;
    private NetworkInfo online;

    @Before
    public void setUp() {
        TestServer.fresh();
        host = Robolectric.setupActivity(Activity.class);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        connectivity = shadowOf(manager);
        // Saved because setActiveNetworkInfo(null) discards it, and the first test needs it back
        // to simulate the network returning.
        online = manager.getActiveNetworkInfo();
    }

    /** Offline, a course opens in EmptyActivity as DetailActivity.startDetail sends it there. */
    private EmptyActivity openCourseOffline(String courseId) {
        // Must be set before startDetail, since the choice between DetailActivity and
        // EmptyActivity is made at that call.
        connectivity.setActiveNetworkInfo(null);
        DetailActivity.startDetail(host, courseId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(courseId, intent.getStringExtra("course_id"));
        // These extras are what the later tap relies on to reopen course 7 in DetailActivity.
        assertEquals("DetailActivity", intent.getStringExtra("from"));
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
    }

    @Test
    public void offlineCourseShowsEmptyPageAndATapWithNetworkReopensTheCourse() {
        EmptyActivity empty = openCourseOffline("7");
        assertEquals("课程详情", ((TextView) empty.findViewById(R.id.empty_title)).getText().toString());

        connectivity.setActiveNetworkInfo(online);
        empty.findViewById(R.id.empty_layout).performClick();

        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("course_id"));
        // Finishing here keeps the empty page from staying under the reopened detail screen.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void tapWithoutNetworkStaysOnTheEmptyPage() {
        EmptyActivity empty = openCourseOffline("7");

        empty.findViewById(R.id.empty_layout).performClick();

        // A null from getNextStartedActivity means no start was recorded on the empty page.
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertFalse(empty.isFinishing());
    }
}
