/*
 * Checks the guide pager shown on first launch. setUp gets there through
 * SplashActivityTest.launch, which drives the splash from the manifest's launcher intent and
 * returns the intent it started; GuideActivity is then built from that intent. touch sends a full
 * down, move and up gesture to the pager so a tap (dx 0) and a drag can be told apart. Only a tap
 * on the last of three pages should open MainActivity and finish the guide.
 */
package com.velteno.edu_android.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private Application app;
    private GuideActivity guide;
    private ViewPager pager;

    /** The first launch: the splash opens the guide. */
    @Before
    public void openGuide() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        // Built from the intent the splash actually started, so the guide gets whatever extras and
        // flags the splash set.
        guide = Robolectric.buildActivity(GuideActivity.class, SplashActivityTest.launch(app)).setup().get();
        pager = guide.findViewById(R.id.guide_view_pager);
    }

    /** Touches the pager at (100,100), moving dx before lifting. */
    private void touch(float dx) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        // Runs whatever the touch handlers posted to the main looper, such as the start of
        // MainActivity, before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnTheLastOfThreePagesOpensTheMainScreen() {
        assertEquals(3, pager.getAdapter().getCount());
        // false switches the page at once, without a smooth-scroll animation that would need more
        // looper time.
        pager.setCurrentItem(2, false);

        touch(0);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aTapOnAnEarlierPageOrADragOnTheLastOpensNothing() {
        // A tap on the first page must not open anything.
        touch(0);
        pager.setCurrentItem(2, false);
        // A 25 px move between down and up; the test expects the pager not to treat it as a tap,
        // even on the last page.
        touch(25);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(guide.isFinishing());
    }
}
