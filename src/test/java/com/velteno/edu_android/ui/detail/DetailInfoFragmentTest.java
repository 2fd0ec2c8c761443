/*
 * Checks the info tab of the course detail screen. Each test starts the screen through
 * DetailActivity.startDetail from a plain host activity and builds a real DetailActivity from the
 * intent it fired. It then waits until the price view exists before reading the labels and the
 * HTML loaded into the web view. The controller field keeps the last built activity so a test can
 * recreate it and see that the course still shows.
 */
package com.velteno.edu_android.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DetailInfoFragmentTest {

    private Activity host;
    private ActivityController<DetailActivity> controller;

    @Before
    public void setUp() {
        TestServer.fresh();
        host = Robolectric.setupActivity(Activity.class);
    }

    /** Opens a course as the course lists do and waits for the info tab's view. */
    private DetailActivity openCourse(String courseId) {
        DetailActivity.startDetail(host, courseId);
        // startDetail only records the intent on the host's shadow; nothing runs until
        // buildActivity takes that intent and setup drives the activity through create, start and
        // resume.
        controller = Robolectric.buildActivity(DetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return shown(controller.get());
    }

    private static DetailActivity shown(DetailActivity detail) {
        // The price view marks that the info tab has inflated; text() would throw a
        // NullPointerException on any label read before then.
        Wait.until(() -> detail.findViewById(R.id.tv_price_int) != null);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void infoTabShowsPriceTeacherStudentsExpiryAndAbout() {
        DetailActivity detail = openCourse("7");

        assertEquals("￥99.00", text(detail, R.id.tv_price_int));
        assertEquals("高一数学函数专题", text(detail, R.id.tv_title));
        assertEquals("陈老师", text(detail, R.id.tv_teacher));
        assertEquals("410", text(detail, R.id.tv_buyer_num));
        assertEquals("365天", text(detail, R.id.tv_expiryDay));
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the test checks
        // the HTML string that was built rather than any rendering.
        ShadowWebView.LoadDataWithBaseURL html = shadowOf((WebView) detail.findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL();
        assertTrue(html.data.contains("内容简介</h2><p>函数的概念、性质与图像</p>"));
        assertTrue(html.data.contains("师资介绍</h2>陈老师，多年一线教学经验。"));
        assertTrue(html.data.contains("color=\"#dbdbdb\""));

        // Made again by the system (e.g. after the process was stopped), the page shows the course again.
        DetailActivity again = shown(controller.recreate().get());
        assertEquals("高一数学函数专题", text(again, R.id.tv_title));
    }

    @Test
    public void expiryDayZeroShowsForeverAndFreeCourseShowsFree() {
        // Each openCourse replaces controller, so only the last course opened in a test could be
        // recreated.
        DetailActivity paidForever = openCourse("10");
        assertEquals("永久", text(paidForever, R.id.tv_expiryDay));

        DetailActivity free = openCourse("1");
        assertEquals("免费", text(free, R.id.tv_price_int));
    }
}
