/*
 * Opens the results page from a real search intent and waits for its course list to arrive from
 * the server. A new keyword typed on the results page reloads that same page's list and is also
 * added to the search history.
 */
package com.velteno.edu_android.ui.search;

import static com.velteno.edu_android.ui.search.SearchTestSupport.history;
import static com.velteno.edu_android.ui.search.SearchTestSupport.openSearch;
import static com.velteno.edu_android.ui.search.SearchTestSupport.rows;
import static com.velteno.edu_android.ui.search.SearchTestSupport.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        TestServer.fresh();
    }

    /**
     * Results load asynchronously, so this polls until the titles equal the expected list, then
     * reads them again. If the wait gives up, the assertion shows what the list actually held.
     */
    private static List<String> titlesOnceShown(SearchResultActivity results, List<String> expected) {
        RecyclerView list = results.findViewById(R.id.recycler);
        Wait.until(() -> rows(list, R.id.course_title).equals(expected));
        return rows(list, R.id.course_title);
    }

    @Test
    public void resultsListTheMatchingCoursesAndANewKeywordSearchesAgain() {
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                submit(openSearch(), "数学")).setup().get();
        List<String> maths = Arrays.asList("一年级数学思维训练", "初一数学同步精讲", "高一数学函数专题");
        assertEquals(maths, titlesOnceShown(results, maths));

        // null means no new screen was started: the results page searches in place. Lower-case
        // "java" is expected to match "Java 编程从零开始".
        assertNull(submit(results, "java"));
        List<String> java = Collections.singletonList("Java 编程从零开始");
        assertEquals(java, titlesOnceShown(results, java));
        // A keyword searched from the results page joins the same history, ahead of the earlier
        // one.
        assertEquals(Arrays.asList("java", "数学"), history(openSearch()));
    }
}
