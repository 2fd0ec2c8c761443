/*
 * Tests the course detail screen against the freshly reset school server, opening it through
 * DetailActivity.startDetail as the app does. The screen loads over the network, so UI outcomes
 * are awaited with Wait.until. Server-side outcomes such as learn status, learned minutes,
 * membership and favourites are read through a separate service built with the test's token. Every
 * controller the tests build is kept and shut down afterwards, so players and subscriptions from
 * one test do not outlive it.
 */
package com.velteno.edu_android.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.DetailCatergoryBean;
import com.velteno.edu_android.model.bean.FavData;
import com.velteno.edu_android.model.bean.MyCourseBean;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.my.order.event.OrderEvent;
import com.velteno.edu_android.ui.my.setting.SettingsActivity;
import com.velteno.edu_android.ui.order.SubmitOrderActivity;
import com.velteno.edu_android.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

/** The course detail screen: opening a course, studying, joining, buying, expiry, favourites and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private SchoolServer server;
    /**
     * Stays empty in tests that browse as a guest. logIn sets it.
     */
    private String token = "";
    /**
     * Every controller built by open is recorded here, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestServer.fresh();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private void logIn(String name) {
        token = TestServer.token(name);
        // Saves the token in the app's preferences under "token". Tests call this before open, so
        // the screen loads as that user.
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);
    }

    private static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports a connected Wi-Fi network. Tests that skip this, such as the mobile-data test,
        // get the confirmation dialog instead of playback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens a course as the course lists do (DetailActivity.startDetail) and waits for it and its catalogue. */
    private DetailActivity open(String courseId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        DetailActivity.startDetail(host, courseId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        opened.add(c);
        DetailActivity detail = c.get();
        // Waits until both the buy button's label and at least one catalogue row are present, so a
        // test can read either.
        Wait.until(() -> {
            RecyclerView list = detail.findViewById(R.id.list_catergory0);
            return text(detail, R.id.course_buy).length() > 0 && list != null && list.getChildCount() > 0;
        });
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The learning label of the catalogue row with this title, or null when it is hidden. */
    private static String rowLabel(DetailActivity detail, String title) {
        View row = row(detail, title);
        TextView t = row.findViewById(R.id.learning_status);
        // Both INVISIBLE and GONE count as hidden and give null.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static View row(DetailActivity detail, String title) {
        RecyclerView list = detail.findViewById(R.id.list_catergory0);
        // Only rows currently laid out are searched. A title with no visible row raises an
        // AssertionError instead of returning null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.lesson_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static GSYVideoPlayer player(DetailActivity detail) {
        return detail.findViewById(R.id.video_player);
    }

    private String learnStatus(String courseId, String title) {
        for (DetailCatergoryBean b : ApiClient.createService(ApiService.class, token).getUnits(courseId)
                .toBlocking().first().getData()) {
            // Catalogue entries with no data are skipped, so only lessons are matched by title.
            if (b.getData() != null && title.equals(b.getTitle())) {
                return b.getData().getLearnStatus();
            }
        }
        throw new AssertionError("no lesson " + title);
    }

    private int learnedMinutes(String courseId) {
        // Looks the course up in the user's list of courses being learned. A course missing from
        // that list fails the test.
        for (MyCourseBean b : ApiClient.createService(ApiService.class, token).getMyCourses("learning", "0")
                .toBlocking().first().getData().getResources()) {
            if (courseId.equals(b.getId())) {
                return b.getLearnedMinutes();
            }
        }
        throw new AssertionError("not learning " + courseId);
    }

    @Test
    public void showsPriceAndTheButtonByMembership() {
        // One free course, one paid course, and then a course the logged-in user already belongs
        // to. The login is made after the first two opens, so only the third is loaded as a
        // member.
        DetailActivity free = open("1");
        assertEquals("免费", text(free, R.id.real_price));
        assertEquals(View.INVISIBLE, free.findViewById(R.id.rmb).getVisibility());
        assertEquals("加入学习", text(free, R.id.course_buy));

        DetailActivity paid = open("7");
        assertEquals("¥", text(paid, R.id.rmb));
        assertEquals("99.00", text(paid, R.id.real_price));
        assertEquals("立即购买", text(paid, R.id.course_buy));

        logIn("xiaoming");
        DetailActivity member = open("2");
        assertEquals("一年级数学思维训练", text(member, R.id.detail_course_title));
        assertEquals("立即学习", text(member, R.id.course_buy));
        // For a member, the bottom purchase bar is gone and the study-now button is shown instead.
        assertEquals(View.GONE, member.findViewById(R.id.detail_layout_bottom).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.img_study_immediately).getVisibility());
    }

    @Test
    public void memberStudiesTheFirstUnfinishedLessonAndFinishingItMarksItLearned() {
        logIn("xiaoming");
        onWifi();
        DetailActivity detail = open("2");

        detail.findViewById(R.id.img_study_immediately).performClick();
        // Study-now picks the first unfinished lesson, and that row is labelled as being studied
        // once playback starts.
        Wait.until(() -> player(detail).getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("正在学", rowLabel(detail, "比大小"));
        detail.mStudyTimerTask.run();//what the study timer runs every 120 s
        // The expected value is (720 + 120) / 60 = 840 / 60 = 14. It adds the one 120-second tick
        // to the 720 that the expression treats as already counted for course 2.
        Wait.until(() -> learnedMinutes("2") == (720 + 120) / 60);

        // Completion is fired through the video manager's listener while in fullscreen. The row
        // and the server must still record the lesson as finished.
        player(detail).getFullscreenButton().performClick();
        GSYVideoManager.instance().listener().onAutoCompletion();//ends in fullscreen
        Wait.until(() -> "已学完".equals(rowLabel(detail, "比大小")));
        assertEquals("finished", learnStatus("2", "比大小"));
    }

    @Test
    public void textLessonOpensTextActivityAndIsMarkedLearned() {
        logIn("xiaoming");
        DetailActivity detail = open("1");

        detail.findViewById(R.id.img_study_immediately).performClick();
        // A text lesson opens TextActivity instead of the player, and the server marks it finished
        // without any playback.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        Wait.until(() -> "已学完".equals(rowLabel(detail, "声母表")));
        assertEquals("finished", learnStatus("1", "声母表"));

        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        assertEquals("声母表", text(text, R.id.title));
        // The content reaches the WebView through loadDataWithBaseURL, which is where the shadow
        // records it.
        assertTrue(shadowOf((WebView) text.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data
                .contains("b p m f"));
        text.findViewById(R.id.back).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void testPaperOnlyToasts() {
        logIn("xiaoming");
        DetailActivity detail = open("1");

        row(detail, "声母小测验").performClick();
        assertEquals("请登录示例课堂网站练习", ShadowToast.getTextOfLatestToast());
        // A test-paper row only shows a toast. No activity is started.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void onMobileDataWithTheSwitchOffTheDialogLeadsToSettingsAndPlaysOnReturn() {
        logIn("xiaoming");
        DetailActivity detail = open("2");

        // onWifi is not called here, so tapping study shows the mobile-data dialog instead of
        // playing.
        detail.findViewById(R.id.img_study_immediately).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("若允许移动网络下播放，请在“设置”中打开", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(detail).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("from_detail", false));
        // The player stays in its normal state while the user is sent to settings.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_NORMAL, player(detail).getCurrentState());

        // Delivers RESULT_OK as if settings had returned. The screen then starts the playback it
        // held back.
        shadowOf(detail).receiveResult(settings, Activity.RESULT_OK, null);
        Wait.until(() -> player(detail).getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
    }

    @Test
    public void joiningAFreeCourseMakesAMember() {
        logIn("xiaoming");
        DetailActivity detail = open("4");
        assertEquals("加入学习", text(detail, R.id.course_buy));

        // Joining a free course needs no order. The screen switches to the member layout once the
        // join call returns.
        detail.findViewById(R.id.course_buy).performClick();
        Wait.until(() -> detail.findViewById(R.id.img_study_immediately).getVisibility() == View.VISIBLE);
        assertEquals("立即学习", text(detail, R.id.course_buy));
        // Membership is confirmed on the server, not only in the screen's state.
        assertTrue(ApiClient.createService(ApiService.class, token).getCourseDetail("4").toBlocking().first()
                .getData().isMember());
    }

    @Test
    public void buyOpensTheOrderAndAfterPaymentTheCourseCanBeStudied() {
        logIn("xiaoming");
        onWifi();
        DetailActivity detail = open("10");

        detail.findViewById(R.id.course_buy).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.hasExtra("bean"));

        // Paid (the order of course 10 is xiaoming's order 4): PaymentActivity posts order_paid.
        assertTrue(server.paymentNotified("20251120201500000401"));
        // The event goes to the default bus that fresh() replaced, so only screens opened in this
        // test receive it.
        EventBus.getDefault().post(new OrderEvent("order_paid"));
        // The event makes the screen reload as a member. The test waits for both the study button
        // and the catalogue rows before tapping.
        Wait.until(() -> detail.findViewById(R.id.img_study_immediately).getVisibility() == View.VISIBLE
                && ((RecyclerView) detail.findViewById(R.id.list_catergory0)).getChildCount() > 0);

        detail.findViewById(R.id.img_study_immediately).performClick();
        Wait.until(() -> player(detail).getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals("正在学", rowLabel(detail, "安装与环境"));
    }

    @Test
    public void expiredCourseOffersToBuyAgainAndClosedCourseOnlyCloses() {
        logIn("xiaoming");
        DetailActivity expired = open("3");
        // The expiry dialog is already showing once open() returns, and its confirm button leads
        // to a new order.
        ExpiredDialog2 dialog = (ExpiredDialog2) ShadowDialog.getLatestDialog();
        assertEquals("您购买的课程已到期,无法再继续学习", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("立即购买", text(expired, R.id.course_buy));
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(SubmitOrderActivity.class.getName(),
                shadowOf(expired).getNextStartedActivity().getComponent().getClassName());

        DetailActivity closed = open("6");
        CourseTipsDialog tips = null;
        // The dialog is found by its type among the fragments. If several matched, the last one
        // would be used.
        for (Fragment f : closed.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseTipsDialog) {
                tips = (CourseTipsDialog) f;
            }
        }
        assertEquals("您购买的课程已到期且已关闭,无法再继续学习,如有疑问请联系老师",
                ((TextView) tips.getView().findViewById(R.id.tv_title)).getText().toString());
        // The dialog cannot be dismissed, so its confirm button, which finishes the screen, is the
        // only way out.
        assertFalse(tips.isCancelable());
        tips.getView().findViewById(R.id.confirm).performClick();
        assertTrue(closed.isFinishing());
    }

    private List<String> favourites() {
        List<String> ids = new ArrayList<>();
        for (FavData.ResourcesBean b : ApiClient.createService(ApiService.class, token)
                .getFavCourses("favorited", "0", "50").toBlocking().first().getData().getResources()) {
            ids.add(b.getId());
        }
        return ids;
    }

    @Test
    public void favouriteAndUnfavouriteFromTheMoreMenu() {
        logIn("xiaoming");
        DetailActivity detail = open("2");
        detail.findViewById(R.id.detail_more).performClick();
        TextView label = findInPopup(R.id.tv_detail_collection);
        assertEquals("收藏", label.getText().toString());

        findInPopup(R.id.detail_collection).performClick();
        // The label read from the first opening is polled after the second toggle too. That works
        // only if the screen reuses the same popup content view.
        Wait.until(() -> "已收藏".equals(label.getText().toString()));
        assertTrue(favourites().contains("2"));

        detail.findViewById(R.id.detail_more).performClick();
        findInPopup(R.id.detail_collection).performClick();
        Wait.until(() -> "收藏".equals(label.getText().toString()));
        assertFalse(favourites().contains("2"));
    }

    /** A view of the ⋮ popup, which is shown in a window of its own. */
    private static <T extends View> T findInPopup(int id) {
        // The popup lives in its own window, so it is reached through the application shadow
        // rather than the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void shareToQqOpensTheShareSheetWithTheCourseLink() {
        // No login is made: sharing works for a guest.
        DetailActivity detail = open("7");
        detail.findViewById(R.id.detail_more).performClick();
        findInPopup(R.id.detail_share).performClick();
        // The looper is drained so the share dialog's fragment transaction is committed before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        DetailShareDialog share = (DetailShareDialog) detail.getSupportFragmentManager().findFragmentByTag("DetailShareView");
        share.getDialog().findViewById(R.id.share_qq).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT. Its text must contain
        // the link to course 7.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.courses.example/course/7"));
    }
}
