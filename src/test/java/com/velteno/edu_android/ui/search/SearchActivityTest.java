/*
 * Robolectric tests of the search page, run against the test server. They check four things. The
 * hot tags come from the server. Submitting a keyword, or tapping a hot tag or a history row,
 * starts SearchResultActivity with that keyword. The history puts the newest entry first, holds
 * ten at most and moves a repeated keyword to the top. Blank keywords are refused. History is read
 * from a newly opened page, so the assertions also show it outlives the activity that wrote it.
 */
package com.velteno.edu_android.ui.search;

import static com.velteno.edu_android.ui.search.SearchTestSupport.history;
import static com.velteno.edu_android.ui.search.SearchTestSupport.openSearch;
import static com.velteno.edu_android.ui.search.SearchTestSupport.row;
import static com.velteno.edu_android.ui.search.SearchTestSupport.rows;
import static com.velteno.edu_android.ui.search.SearchTestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.model.bean.CategoryResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        // Runs before every test; the history assertions below expect each test to begin with no
        // remembered keywords.
        TestServer.fresh();
    }

    /**
     * Checks that the started screen is the results page, then reads the keyword from the
     * ChildrenBean carried in the "bean" extra. A null intent, from a refused search, throws
     * NullPointerException here, so callers use assertNull for that case.
     */
    private static String keyword(Intent intent) {
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        return ((CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) intent.getSerializableExtra("bean")).getName();
    }

    @Test
    public void hotTagsComeFromTheServerAndAKeywordOpensItsResultsAndIsRemembered() {
        SearchActivity search = openSearch();
        // Order must match the server exactly; the next test relies on zero-based position 4 being
        // "Python".
        assertEquals(Arrays.asList("拼音", "数学", "英语", "Java", "Python", "作文"),
                rows(search.findViewById(R.id.recycler_hot), R.id.hot_tag));

        assertEquals("数学", keyword(submit(search, "数学")));
        assertEquals("英语", keyword(submit(search, "英语")));
        // The later keyword comes first, and a fresh page still shows both.
        assertEquals(Arrays.asList("英语", "数学"), history(openSearch()));
    }

    @Test
    public void aHotTagOrAHistoryEntryOpensItsResultsAndMovesToTheTop() {
        SearchActivity search = openSearch();
        submit(search, "数学");
        // Position 4 of the hot tags is "Python". row() lays the list out first so the holder
        // exists to be clicked.
        row(search.findViewById(R.id.recycler_hot), 4).performClick();
        assertEquals("Python", keyword(shadowOf(search).getNextStartedActivity()));

        search = openSearch();
        assertEquals(Arrays.asList("Python", "数学"), history(search));
        // History row 1 is "数学". Tapping its text, not its delete button, opens results and moves
        // it to the top.
        row(search.findViewById(R.id.recycler_history), 1).findViewById(R.id.history_text).performClick();
        assertEquals("数学", keyword(shadowOf(search).getNextStartedActivity()));
        assertEquals(Arrays.asList("数学", "Python"), history(openSearch()));
    }

    @Test
    public void historyKeepsTheTenNewestWithoutRepeats() {
        SearchActivity search = openSearch();
        // Eleven distinct keywords overflow the cap of ten, so k1, the oldest, is dropped.
        for (int i = 1; i <= 11; i++) {
            submit(search, "k" + i);
        }
        // k5 is already stored, so it moves to the top rather than being added twice. The list
        // stays at ten and nothing more is dropped.
        submit(search, "k5");
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
                history(openSearch()));
    }

    @Test
    public void deletingOneEntryKeepsTheOrderOfTheRest() {
        SearchActivity search = openSearch();
        for (String k : Arrays.asList("a", "b", "c", "d")) {
            submit(search, k);
        }
        search = openSearch();
        // Row 1 of d, c, b, a is "c". Its delete button removes only it, and the shown list
        // updates without reopening.
        row(search.findViewById(R.id.recycler_history), 1).findViewById(R.id.history_delete).performClick();
        assertEquals(Arrays.asList("d", "b", "a"), history(search));

        submit(search, "e");
        // A new keyword goes on top and the deletion persisted.
        assertEquals(Arrays.asList("e", "d", "b", "a"), history(openSearch()));
    }

    @Test
    public void clearingTheHistoryLeavesNothingAfterReopening() {
        SearchActivity search = openSearch();
        submit(search, "数学");
        search = openSearch();
        // Clearing hides the history list at once, before any reopening.
        search.findViewById(R.id.clear_history).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.recycler_history).getVisibility());

        search = openSearch();
        assertEquals(0, history(search).size());
        // With nothing stored, the history heading is hidden as well as the list.
        assertEquals(View.GONE, search.findViewById(R.id.tv_history).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefusedFromTheButtonAndTheKeyboard() {
        SearchActivity search = openSearch();
        // Three spaces count as empty, so the keyword is trimmed before the check. submit returns
        // null because no screen was started.
        assertNull(submit(search, "   "));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        // Resetting keeps the first toast from satisfying the keyboard-path assertion.
        ShadowToast.reset();
        TextView edit = search.findViewById(R.id.search_edit);
        edit.setText("");
        // The keyboard's search action is a separate entry point from the button and must apply
        // the same empty check.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
