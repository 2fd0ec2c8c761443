/*
 * Checks the reviews tab of the detail screen. openReviews starts the screen as the lists do,
 * waits for three tabs, selects the third and waits until DetailAppraiseFragment has a view, which
 * it keeps in tab. The paging test first scrolls the outer NestedScrollView to its end with the
 * server network off, to see the progress bar hide after a failed load. It then scrolls again with
 * the network on, to see the 11th review arrive.
 */
package com.velteno.edu_android.ui.detail.appraise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.ui.detail.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The reviews tab of the course detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailAppraiseFragmentTest {

    private DetailActivity detail;
    private View tab;

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /** Opens a course's detail as the course lists do, then its reviews tab. */
    private void openReviews(String courseId) {
        Activity host = Robolectric.setupActivity(Activity.class);
        DetailActivity.startDetail(host, courseId);
        detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        XTabLayout tabs = detail.findViewById(R.id.tab_layout);
        // Tabs exist only after the detail data arrives, so getTabAt(2) would be null before the
        // count reaches 3.
        Wait.until(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        // fragment() returns null until the fragment is attached, hence the null check before
        // asking for its view.
        Wait.until(() -> fragment() != null && fragment().getView() != null);
        tab = fragment().getView();
    }

    private DetailAppraiseFragment fragment() {
        // Scans all fragments of the support manager, since the test knows no tag or id for the
        // tab's fragment.
        for (Object f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailAppraiseFragment) {
                return (DetailAppraiseFragment) f;
            }
        }
        return null;
    }

    private int rows() {
        return ((RecyclerView) tab.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheFirstPageAndTheNextAsTheScreenScrollsToTheEnd() throws ReflectiveOperationException {
        openReviews("9");
        // 10 rows is the first page; the course's 11th review only comes through paging.
        Wait.until(() -> rows() == 10);
        RecyclerView list = tab.findViewById(R.id.recycler);
        View first = list.getChildAt(0);
        assertEquals("zhangwei", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals("期待后续课时发布。", ((TextView) first.findViewById(R.id.appraise_detail)).getText().toString());
        assertEquals(4f, ((android.widget.RatingBar) first.findViewById(R.id.rating)).getRating(), 0f);

        NestedScrollView screen = detail.findViewById(R.id.nested_scroll);
        // With the network off, the page request this scroll makes fails, so only the hiding of
        // the progress bar is checked.
        TestServer.network(false);
        screen.scrollTo(0, screen.getChildAt(0).getHeight());
        // Runs the main-looper work posted or delayed by the scroll, advancing fake time by one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> tab.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        TestServer.network(true);

        // Scrolling back to the top first makes the next scrollTo a real change of position; a
        // scrollTo to the current position reports no scroll change.
        screen.scrollTo(0, 0);
        screen.scrollTo(0, screen.getChildAt(0).getHeight());
        // Visible before the looper idles, which shows the load begins as part of handling the
        // scroll itself.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.progress_bar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> rows() == 11);
        // After the 11th row arrives the bar is hidden again, so a successful page also ends the
        // loading state.
        assertEquals(View.GONE, tab.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aCourseWithoutReviewsShowsTheEmptyView() {
        openReviews("12");
        // Course 12 has no reviews, so the empty layout replaces the list instead of showing an
        // empty list.
        Wait.until(() -> tab.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.recycler).getVisibility());
    }
}
