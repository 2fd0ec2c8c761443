/*
 * Drives the chat screen as a signed-in user reaches it: open the message list, pick a
 * conversation in the third tab, then build the activity the tap started. Each test starts from a
 * fresh test server, so the seeded conversations, message counts and user ids are the same every
 * time. Tests check paging of older history, sending and its effect on both users' stored history,
 * input limits checked before sending, and a send the server refuses. The conversation list from
 * the last openChat call is kept in a field so a test can check it after the chat closes.
 */
package com.velteno.edu_android.ui.my.news.message;

import static com.velteno.edu_android.ui.my.news.News.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.MsgDetailData;
import com.velteno.edu_android.ui.my.news.News;
import com.velteno.edu_android.ui.my.news.NewsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunicateActivityTest {

    /**
     * Set by openChat and read after the chat closes, to check the unread badge and the
     * last-message text on the same row the test tapped.
     */
    private RecyclerView conversations;

    @Before
    public void setUp() {
        // Resets the server data so the seeded conversations and counts below hold in every test.
        TestServer.fresh();
    }

    /** Opens 消息 as the "my" page does and taps the conversation at position in the 私信 tab. */
    private CommunicateActivity openChat(int position) {
        // The list screen stays alive under the chat, so later checks on its rows see what the
        // chat changed.
        NewsActivity news = News.open();
        conversations = News.conversations(news, 2);
        News.row(conversations, position).performClick();
        // Builds the chat from the intent the tap queued, so it gets the same extras the list
        // passed.
        return Robolectric.buildActivity(CommunicateActivity.class, News.nextStarted(CommunicateActivity.class))
                .setup().get();
    }

    private static RecyclerView history(CommunicateActivity chat, int n) {
        RecyclerView history = chat.findViewById(R.id.recycler);
        // Loading is asynchronous; tests wait for at least n rows before reading any of them.
        Wait.until(() -> history.getAdapter().getItemCount() >= n);
        return history;
    }

    /**
     * Asks the server for this user's detail with the other user, using arguments "0" and "1". The
     * tests read its first resource as the message just sent and its total as the number of
     * messages in the conversation.
     */
    private static MsgDetailData latest(String token, String otherId) {
        return News.api(token).getMessageDetail(otherId, "0", "1").toBlocking().first().getData();
    }

    @Test
    public void tappingAConversationShowsItsHistoryNewestAtTheBottom() {
        News.logIn("xiaoming");
        CommunicateActivity chat = openChat(0);
        RecyclerView history = history(chat, 3);

        assertEquals("王老师", ((TextView) chat.findViewById(R.id.other_name)).getText().toString());
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("你好，课程有问题可以随时问我。", text(News.row(history, 0), R.id.content_other));
        assertEquals("老师好，第二章的练习题在哪里？", text(News.row(history, 1), R.id.content_me));
        assertEquals("在第二章最后一个课时里，是一份测验。", text(News.row(history, 2), R.id.content_other));
        // Opening the conversation clears its unread badge on the list row.
        assertEquals(View.GONE, News.row(conversations, 0).findViewById(R.id.msg_num).getVisibility());
    }

    @Test
    public void scrollingToTheTopPutsOlderPagesAboveUntilAllAreLoaded() throws ReflectiveOperationException {
        String lihua = News.token("lihua");
        // The two seeded messages plus these eleven make 13. A first page of 10 holds the newest
        // ones, 第2条 to 第11条, which leaves 第1条 and the two seeded messages for the older page.
        for (int i = 1; i <= 11; i++) {
            News.api(lihua).sendMessage("xiaoming", "第" + i + "条").toBlocking().first();
        }
        News.logIn("xiaoming");
        CommunicateActivity chat = openChat(0);
        RecyclerView history = history(chat, 10);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("第2条", text(News.row(history, 0), R.id.content_other));
        assertEquals("第11条", text(News.row(history, 9), R.id.content_other));

        // Offline, the older page fails and its spinner goes, so the next drag loads it.
        TestServer.network(false);
        // The returned row is not used; the call is made only for its effect on the list before
        // the drag.
        News.row(history, 0);
        News.drag(history);
        // Advances the main looper by a second so delayed work from the drag runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> chat.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        TestServer.network(true);

        News.row(history, 0);
        News.drag(history);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 10 rows already shown plus the 3 older ones gives 13, with the older ones put above.
        Wait.until(() -> history.getAdapter().getItemCount() == 13);
        assertEquals("周末一起复习数学吗？", text(News.row(history, 0), R.id.content_other));
        assertEquals("好的，周六上午见。", text(News.row(history, 1), R.id.content_me));
        assertEquals("第1条", text(News.row(history, 2), R.id.content_other));
        assertEquals("第2条", text(News.row(history, 3), R.id.content_other));

        News.row(history, 0);
        // A third drag finds nothing older: a toast says everything is loaded and the count stays
        // at 13.
        News.drag(history);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("全部加载完毕..", ShadowToast.getTextOfLatestToast());
        assertEquals(13, history.getAdapter().getItemCount());
    }

    @Test
    public void sentMessageShowsAtTheBottomReachesBothSidesAndUpdatesTheConversationRowOnBack() {
        String token = News.logIn("xiaoming");
        CommunicateActivity chat = openChat(0);
        RecyclerView history = history(chat, 3);
        EditText input = chat.findViewById(R.id.edit_input);

        input.setText("收到，谢谢老师！");
        chat.findViewById(R.id.img_send).performClick();
        Wait.until(() -> history.getAdapter().getItemCount() == 4);

        assertEquals("发送私信成功", ShadowToast.getTextOfLatestToast());
        assertEquals("收到，谢谢老师！", text(News.row(history, 3), R.id.content_me));
        assertEquals("", input.getText().toString());
        // From xiaoming's side (user "1") the newest message with user "2" is typed "me"; the next
        // check reads it from the teacher's side, where it is typed "they".
        MsgDetailData mine = latest(token, "2");
        assertEquals("me", mine.getResources().get(0).getType());
        assertEquals("收到，谢谢老师！", mine.getResources().get(0).getContent());
        MsgDetailData theirs = latest(News.token("王老师"), "1");
        assertEquals("they", theirs.getResources().get(0).getType());
        assertEquals("收到，谢谢老师！", theirs.getResources().get(0).getContent());

        chat.findViewById(R.id.img_back).performClick();
        assertTrue(chat.isFinishing());
        // Going back finishes the chat, and the list row now shows the sent text as the last
        // message.
        assertEquals("收到，谢谢老师！", text(News.row(conversations, 0), R.id.friend_msg));
    }

    @Test
    public void emptyAndOverlongMessagesAreRefusedBeforeSending() {
        String token = News.logIn("xiaoming");
        // The second conversation holds 2 messages, which the server total checks at the end.
        CommunicateActivity chat = openChat(1);
        history(chat, 2);
        EditText input = chat.findViewById(R.id.edit_input);
        View send = chat.findViewById(R.id.img_send);

        // Text made only of spaces counts as empty.
        input.setText("   ");
        send.performClick();
        assertEquals("发送消息不能为空", ShadowToast.getTextOfLatestToast());

        StringBuilder tooLong = new StringBuilder();
        // 501 characters is one over the 500 limit named in the toast.
        for (int i = 0; i < 501; i++) {
            tooLong.append('字');
        }
        input.setText(tooLong);
        send.performClick();
        assertEquals("发送的消息长度不能超过500位", ShadowToast.getTextOfLatestToast());

        assertTrue(send.isClickable());
        // Neither message reached the server: the total is still the seeded 2, and the send button
        // can still be clicked.
        assertEquals("2", latest(token, "3").getTotal());
    }

    @Test
    public void aRefusedMessageIsReportedAndSendWorksAgain() {
        News.logIn("xiaoming");
        CommunicateActivity chat = openChat(0);
        history(chat, 3);
        View send = chat.findViewById(R.id.img_send);
        // The teacher has renamed themself since: the old name reaches no one.
        News.api(News.token("王老师")).updateNickname("张老师").toBlocking().first();

        ((EditText) chat.findViewById(R.id.edit_input)).setText("在吗？");
        send.performClick();
        // The failure comes back from the server, so the test waits for the toast instead of
        // checking it at once.
        Wait.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed send the button can be clicked again.
        assertTrue(send.isClickable());
    }
}
