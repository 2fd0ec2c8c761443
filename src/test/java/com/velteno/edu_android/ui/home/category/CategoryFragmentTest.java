/*
 * Checks the category tab in MainActivity and the CategoryActivity intents its taps send. The tab
 * has three columns filled from the server: roots on the left, the chosen root's grades in the
 * middle and one grade's subjects on the right. openTab starts MainActivity through
 * MainActivity.start, taps the study button in the bottom bar and waits until four roots and some
 * subjects are laid out. labels reads the visible rows' text, row maps a label back to its child
 * view by index, and highlighted compares a row's text color with R.color.main_color.
 */
package com.velteno.edu_android.ui.home.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.ui.MainActivity;
import com.velteno.edu_android.util.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category tab (CategoryFragment in MainActivity) against the school server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /** Opens the main screen as the app does, switches to the 学习 tab and waits for the three columns. */
    private void openTab() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MainActivity.start(host);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.home_bottom_study).performClick();
        // The right column fills later than the left, so both are waited on before any test reads
        // them.
        Wait.until(() -> labels(R.id.recycler_left).size() == 4 && labels(R.id.recycler_right).size() > 0);
    }

    private RecyclerView column(int id) {
        return main.findViewById(id);
    }

    /** The labels of a column's rows as laid out; an empty list while it has no adapter. */
    private List<String> labels(int id) {
        List<String> labels = new ArrayList<>();
        RecyclerView list = column(id);
        // The adapter check sits in the loop condition, so a column without an adapter yields an
        // empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return labels;
    }

    /** The row of a column with this label, as laid out. */
    private View row(int id, String label) {
        // A missing label gives indexOf -1 and getChildAt(-1) returns null, so callers then fail
        // with a NullPointerException.
        return column(id).getChildAt(labels(id).indexOf(label));
    }

    private boolean highlighted(int id, String label) {
        return ((TextView) row(id, label).findViewById(R.id.text)).getCurrentTextColor()
                == ContextCompat.getColor(main, R.color.main_color);
    }

    @Test
    public void threeColumnsComeFromTheServerWithTheStoredChoiceHighlighted() {
        // Stored before the tab opens so the stored grade is the one the middle column highlights.
        SpUtils.put(RuntimeEnvironment.getApplication(), "two_name", "二年级");
        openTab();

        assertEquals(Arrays.asList("小学教育", "初中教育", "高中教育", "职业技能"), labels(R.id.recycler_left));
        assertEquals(Arrays.asList("全部", "一年级", "二年级"), labels(R.id.recycler_middle));
        // The subjects shown belong to the stored grade 二年级 rather than to the first grade 一年级.
        Wait.until(() -> Arrays.asList("全部", "语文", "英语").equals(labels(R.id.recycler_right)));
        assertTrue(highlighted(R.id.recycler_left, "小学教育"));
        assertFalse(highlighted(R.id.recycler_left, "初中教育"));
        assertTrue(highlighted(R.id.recycler_middle, "二年级"));
        assertFalse(highlighted(R.id.recycler_middle, "一年级"));
    }

    @Test
    public void middleAllAndARightPickOpenTheCourseListWithTheirCategory() {
        openTab();

        // The middle 全部 sends the root itself: id 1, name 小学教育, with the root's name as one_state.
        row(R.id.recycler_middle, "全部").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean =
                (CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) intent.getSerializableExtra("bean");
        assertEquals("1", bean.getId());
        assertEquals("小学教育", bean.getName());
        assertEquals("小学教育", intent.getStringExtra("one_state"));

        // Another root fills the middle column with its grades and the first grade's subjects.
        row(R.id.recycler_left, "初中教育").performClick();
        // The right column fills after the new root's grades, so the wait is on it; by then the
        // middle column is in place too.
        Wait.until(() -> Arrays.asList("全部", "数学", "英语").equals(labels(R.id.recycler_right)));
        assertEquals(Arrays.asList("全部", "初一", "初二"), labels(R.id.recycler_middle));
        row(R.id.recycler_right, "英语").performClick();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        bean = (CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) intent.getSerializableExtra("bean");
        assertEquals("212", bean.getId());
        assertEquals("英语", bean.getName());
        // A right-column pick sends an empty one_state, unlike the middle 全部, which sends the
        // root's name.
        assertEquals("", intent.getStringExtra("one_state"));
    }
}
