/*
 * End-to-end checks of the news screen against a fresh test server. They cover the private-message
 * tab's conversation rows and paging, the empty view for a new user, the error layout for a
 * rejected session and its tap to reload, and the redirect to an empty screen when offline. They
 * also cover the notice tab's ordering and leaving the screen while a page is pending. Tests sign
 * in through News, open the screen through its start method and read the lists only after News has
 * waited for them to fill, since every load is asynchronous.
 */
package com.velteno.edu_android.ui.my.news;

import static com.velteno.edu_android.ui.my.news.News.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.ui.detail.EmptyActivity;
import com.velteno.edu_android.ui.my.news.message.MessageFragment;
import com.velteno.edu_android.ui.my.news.notice.NoticeFragment;
import com.velteno.edu_android.util.SpUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() {
        // Each test gets its own server state, so seeded conversations and notices start unread
        // and unpaged.
        TestServer.fresh();
    }

    @Test
    public void messagesTabListsConversationsWithLatestMessageTimeAndUnreadCount() {
        News.logIn("xiaoming");
        NewsActivity news = News.open();
        RecyclerView list = News.conversations(news, 2);

        assertEquals(2, list.getAdapter().getItemCount());
        View teacher = News.row(list, 0);
        assertEquals("王老师", text(teacher, R.id.friend));
        assertEquals("在第二章最后一个课时里，是一份测验。", text(teacher, R.id.friend_msg));
        // Only the end of the time is checked, so the row may show any prefix before the month and
        // day.
        assertTrue(text(teacher, R.id.time).endsWith("11-01 09:10"));
        // The unread badge shows the count for a conversation with unread messages and is gone for
        // one without.
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.msg_num).getVisibility());
        assertEquals("1", text(teacher, R.id.msg_num));
        View classmate = News.row(list, 1);
        assertEquals("lihua", text(classmate, R.id.friend));
        assertEquals("好的，周六上午见。", text(classmate, R.id.friend_msg));
        assertEquals(View.GONE, classmate.findViewById(R.id.msg_num).getVisibility());
    }

    @Test
    public void scrollingToTheLastConversationLoadsTheNextPageUntilNoneIsLeft() {
        News.logIn("xiaoming");
        NewsActivity news = News.open();
        RecyclerView list = News.conversations(news, 2);
        // Makes sure the last row is laid out before dragging, so the drag starts at the end of
        // the list.
        News.row(list, 1);
        View footer = News.page(news, MessageFragment.class).getView().findViewById(R.id.progress_bar);

        News.drag(list);
        // The footer spinner is shown as soon as the drag ends, before any answer arrives.
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Advances the looper a second so the queued next-page work runs, then waits for the toast
        // saying nothing more is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.GONE, footer.getVisibility());
        // The empty page leaves the two rows as they were and hides the footer again.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void userWithoutConversationsSeesTheEmptyView() {
        ApiService api = ApiClient.getInstance().getApiService();
        // Registers a new user through the SMS flow: request a code, read it back from the test
        // server, register with it, and store the returned token.
        String smsToken = api.sendSmsCode("sms_register", "13800000009").toBlocking().first().getData().getToken();
        String code = TestServer.get().smsCode("13800000009", "sms_register");
        String token = api.register("13800000009", "zhangsan", "abc123", code, "sms_register", smsToken)
                .toBlocking().first().getData().getToken();
        SpUtils.put(RuntimeEnvironment.getApplication(), "token", token);

        View page = News.page(News.open(), MessageFragment.class).getView();
        View empty = page.findViewById(R.id.empty);
        Wait.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void rejectedSessionShowsTheErrorLayoutAndOneTapReloadsOnce() throws InterruptedException {
        String token = News.logIn("xiaoming");
        // Logs the session out on the server before opening, so the screen's requests with that
        // stored token are rejected.
        News.api(token).logout(token).toBlocking().first();
        NewsActivity news = News.open();
        View error = News.page(news, MessageFragment.class).getView().findViewById(R.id.message_error_layout);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());

        // A fresh token is stored before the tap so the reload can succeed.
        News.logIn("xiaoming");
        long now = SystemClock.uptimeMillis();
        // A down and up pair at one point is dispatched as a tap on the error layout.
        error.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        error.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        RecyclerView list = News.conversations(news, 2);
        assertEquals(View.GONE, error.getVisibility());
        // Waits past any second load, then drains the looper; still having two rows means the tap
        // reloaded once and did not append duplicates.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkMyPageOpensTheEmptyScreenForNews() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, start opens the empty screen instead, with extras naming the
        // origin and the title.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        NewsActivity.start(Robolectric.setupActivity(Activity.class));

        Intent intent = News.nextStarted(EmptyActivity.class);
        assertEquals("NewsActivity", intent.getStringExtra("from"));
        assertEquals("消息", intent.getStringExtra("title"));
    }

    @Test
    public void noticesTabListsTheNotificationsNewestFirst() {
        News.logIn("xiaoming");
        NewsActivity news = News.open();
        // Notices live in their own tab fragment; waiting for three rows covers all the seeded
        // notices.
        RecyclerView list = News.list(news, NoticeFragment.class, 3);

        // The notice tab is the first tab of the tab layout.
        assertEquals("系统通知", ((com.androidkun.xtablayout.XTabLayout) news.findViewById(R.id.tab_layout))
                .getTabAt(0).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = News.row(list, 0);
        assertEquals("2025-10-15 10:00", text(newest, R.id.time));
        assertEquals("系统将于本周六凌晨 2 点维护，届时暂停服务一小时。", text(newest, R.id.content));
        assertEquals("您购买的课程《一年级数学思维训练》已开通，快去学习吧。", text(News.row(list, 1), R.id.content));
        View oldest = News.row(list, 2);
        assertEquals("2025-01-01 08:00", text(oldest, R.id.time));
        assertEquals("欢迎来到示例课堂！", text(oldest, R.id.content));
    }

    @Test
    public void leavingWhileTheNextPageWaitsLoadsNothing() {
        News.logIn("xiaoming");
        NewsActivity.start(Robolectric.setupActivity(Activity.class));
        ActivityController<NewsActivity> controller =
                Robolectric.buildActivity(NewsActivity.class, News.nextStarted(NewsActivity.class)).setup();
        RecyclerView list = News.conversations(controller.get(), 2);
        News.row(list, 1);
        News.drag(list);

        // Tears the screen down while the next page is still pending. Running the looper
        // afterwards must not throw, which is all this test checks.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
