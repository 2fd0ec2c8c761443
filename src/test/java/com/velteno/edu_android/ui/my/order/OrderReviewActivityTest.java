/*
 * Tests the review form for order 1 (course 2), started as the order list's 去评价 button starts it
 * and built through Orders.open. Each test works on the same form and its edit field, checking the
 * 200-character limit with its counter, which rating is sent, and a review the server turns down.
 * The server is reset and xiaoming signed in before each test, and the form is destroyed after it.
 */
package com.velteno.edu_android.ui.my.order;

import static com.velteno.edu_android.ui.my.order.Orders.logIn;
import static com.velteno.edu_android.ui.my.order.Orders.onServer;
import static com.velteno.edu_android.ui.my.order.Orders.open;
import static com.velteno.edu_android.ui.my.order.Orders.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderReviewActivityTest {

    private OrderReviewActivity review;
    private EditText edit;

    @Before
    public void setUp() {
        TestServer.fresh();
        logIn("xiaoming");
        // order 1 of course 2, as the order list's 去评价 opens it
        OrderReviewActivity.start(Robolectric.setupActivity(Activity.class), "1", "", "一年级数学思维训练",
                "王老师", "19.90", "2");
        // Consumes the intent start queued and builds the form from it.
        review = open(OrderReviewActivity.class);
        edit = review.findViewById(R.id.review_edit);
    }

    @After
    public void tearDown() {
        Orders.closeAll();
    }

    private String text(int id) {
        return Orders.text(review.getWindow().getDecorView(), id);
    }

    @Test
    public void typingA201stCharacterIsRefused() {
        String full = String.join("", Collections.nCopies(200, "好"));
        edit.setText(full);
        // The counter shows typed characters out of 200.
        assertEquals("200/200", text(R.id.tv_num));

        edit.setSelection(200);
        // Inserting straight into the editable runs the same text watchers as typing would.
        edit.getText().insert(200, "吗"); // typed at the end

        assertEquals("只能输入200个字", ShadowToast.getTextOfLatestToast());
        assertEquals(full, edit.getText().toString());
        assertEquals(200, edit.getSelectionStart());
        // The extra character is removed, the cursor stays at 200 and the counter does not change.
        assertEquals("200/200", text(R.id.tv_num));
    }

    @Test
    public void aChangedRatingIsTheOneSubmitted() {
        ((MaterialRatingBar) review.findViewById(R.id.ratingbar)).setRating(3f);
        // Setting the bar updates its label at once.
        assertEquals("3星好评", text(R.id.rating_text));
        edit.setText("还可以");

        tap(review.findViewById(R.id.submit));
        Wait.until(() -> "评价已提交".equals(ShadowToast.getTextOfLatestToast()));

        // The review is stored with the changed rating, not the default of 5.
        assertEquals(3, Orders.api().getMyCourseReviews("0").toBlocking().first().getData().getResources().get(0).getRating());
    }

    @Test
    public void aReviewTheServerRefusesKeepsTheFormOpenWithItsMessage() {
        tap(review.findViewById(R.id.submit)); // no text

        // The empty review reaches the server, and the toast shows the server's message.
        Wait.until(() -> "请填写评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(review.isFinishing());
        // The form stays open and the order is still not reviewed.
        assertFalse(onServer("1").isReviewed());
    }
}
