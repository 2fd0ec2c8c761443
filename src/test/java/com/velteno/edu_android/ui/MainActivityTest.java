/*
 * Drives MainActivity launched through the intent its own start() builds. The tests cover
 * bottom-tab switching, the course tab's all-categories shortcut, the one-shot "registe" broadcast
 * receiver, and what a recreated screen looks like. Tabs are clicked through their item views, so
 * the selection listener runs as it would for a user tap. Visibility is read from fragments found
 * by their tags.
 */
package com.velteno.edu_android.ui;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private Activity host;
    private MainActivity main;
    private ActivityController<MainActivity> controller;
    private BottomNavigationView menu;

    @Before
    public void openMain() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        // The screen is started from a plain host activity and then built from the intent that
        // host recorded, so any extras come from MainActivity.start.
        host = Robolectric.setupActivity(Activity.class);
        MainActivity.start(host);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        main = controller.get();
        menu = main.findViewById(R.id.home_bottom_menu);
    }

    /** Tags of the tab fragments now visible. */
    private List<String> shown() {
        // The looper is drained first so pending fragment transactions are committed before
        // visibility is read. A missing tag makes findFragmentByTag return null, and the isVisible
        // call then throws.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tags = new ArrayList<>();
        for (String tag : new String[]{"CourseFragment", "CategoryFragment", "MyFragment"}) {
            if (main.getSupportFragmentManager().findFragmentByTag(tag).isVisible()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private void tapTab(int itemId) {
        // Child 0 of the navigation view is the menu view that holds one item view per menu entry.
        // Every item whose id matches is clicked.
        ViewGroup items = (ViewGroup) menu.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) items.getChildAt(i);
            if (item.getItemData().getItemId() == itemId) {
                item.performClick();
            }
        }
    }

    @Test
    public void theBottomTabsSwitchTheShownFragment() {
        assertEquals(singletonList("CourseFragment"), shown());

        tapTab(R.id.home_bottom_study);
        assertEquals(singletonList("CategoryFragment"), shown());
        tapTab(R.id.home_bottom_my);
        assertEquals(singletonList("MyFragment"), shown());
        tapTab(R.id.home_bottom_course);
        assertEquals(singletonList("CourseFragment"), shown());
    }

    @Test
    public void allCategoriesOnTheCourseTabSwitchesToTheStudyTab() {
        // The shortcut must select the study tab in the bottom bar as well as swap the fragment,
        // which the second assert checks.
        main.findViewById(R.id.rel_all).performClick();

        assertEquals(singletonList("CategoryFragment"), shown());
        assertEquals(R.id.home_bottom_study, menu.getSelectedItemId());
    }

    @Test
    public void theRegisteredBroadcastReachesTheMainScreen() {
        Intent registered = new Intent("registe");
        assertTrue(shadowOf(app).hasReceiverForIntent(registered));

        // The receiver handles one broadcast and then unregisters itself, so the same intent finds
        // no receiver afterwards.
        host.sendBroadcast(registered);
        shadowOf(Looper.getMainLooper()).idle();

        // releaseReceiver ran: the receiver is unregistered.
        assertFalse(shadowOf(app).hasReceiverForIntent(registered));
    }

    /** Made again by the system (turned, or restored after its process was stopped). */
    @Test
    public void aRecreatedMainScreenStartsOverWithItsThreeTabsAndOneReceiver() {
        // The My tab is selected before recreating, which shows that the selection is not
        // restored: the course tab comes back.
        tapTab(R.id.home_bottom_my);
        main = controller.recreate().get();
        menu = main.findViewById(R.id.home_bottom_menu);
        assertEquals(singletonList("CourseFragment"), shown());
        assertEquals(R.id.home_bottom_course, menu.getSelectedItemId());
        // Exactly three tab fragments and one receiver means recreation did not add copies
        // alongside what the old instance had left.
        assertEquals(3, tabFragments());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("registe")).size());

        // ... also while the grade dialog is open.
        View flag = main.findViewById(R.id.category_flag);
        // The tap is repeated inside the polled condition, so it is retried on every pass until
        // the dialog fragment is found.
        Wait.until(() -> {
            flag.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return main.getSupportFragmentManager().findFragmentByTag("CourseCategoryDialog") != null;
        });
        main = controller.recreate().get();
        assertEquals(3, tabFragments());
        // The open dialog is not carried over by recreation, while the three tabs are.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CourseCategoryDialog"));
    }

    private long tabFragments() {
        // String.valueOf turns a null tag into "null", so untagged fragments are skipped instead
        // of throwing.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> String.valueOf(f.getTag()).endsWith("Fragment")).count();
    }
}
