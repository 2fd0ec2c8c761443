/*
 * Drives the course tab of MainActivity under Robolectric against TestServer. It checks the home
 * feed, the grid's paging, pull-to-refresh, the offline and timeout pages, banners, the grade
 * dialog and the shortcut buttons. Each test first stores a chosen grade in SpUtils, then opens
 * MainActivity from the intent its own start method records, and reaches the fragment through root
 * and pager. Data arrives asynchronously, so helpers wait on the grid adapter's item count and
 * read the shown texts depth-first from the view tree. Offline tests swap ApiClient's private
 * apiService by reflection, and backOnline puts the saved one back after each test.
 */
package com.velteno.edu_android.ui.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.event.AllCategoryEvent;
import com.velteno.edu_android.model.bean.CategoryResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.MainActivity;
import com.velteno.edu_android.ui.detail.DetailActivity;
import com.velteno.edu_android.ui.home.category.CategoryActivity;
import com.velteno.edu_android.ui.home.course.viewpager.CourseCategoryFragment;
import com.velteno.edu_android.ui.home.course.viewpager.CourseCategoryPagerAdapter;
import com.velteno.edu_android.ui.scan.CaptureActivity;
import com.velteno.edu_android.ui.search.SearchActivity;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.widget.EmptyLayout;

import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The course tab (CourseFragment in MainActivity) against the school server stand-in. Home data: roots 小学教育,
 * 初中教育, 高中教育, 职业技能; the tabs come from 初中教育 / 初一 (数学, 英语); 初一 (id 40) holds courses 4 (free,
 * 540 learners) and 5 (9.90); 一年级 (id 11) holds courses 1 (free) and 2 (19.90).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    private Application app;
    private MainActivity main;
    private View root;
    private ViewPager pager;
    /**
     * The real ApiService saved by goOffline. It is non-null exactly while a replacement is
     * installed, so backOnline knows whether anything needs restoring.
     */
    private Object onlineService;

    @Before
    public void setUp() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        // The grade chosen on an earlier run (the dialog stores these).
        SpUtils.put(app, "course_category_second", "初一");
        // Name and id are stored together. With them the label reads 初一 and the tabs come out as
        // 全部, 数学, 英语, which the tests assert.
        SpUtils.put(app, "course_category_second_id", "40");
    }

    /**
     * ApiClient.getInstance() is shared across tests. Without this, a test that fails between
     * goOffline and goOnline would leave later tests on the failing service.
     */
    @After
    public void backOnline() throws ReflectiveOperationException {
        if (onlineService != null) {
            apiServiceField().set(ApiClient.getInstance(), onlineService);
        }
    }

    /** Opens the main screen as the splash and the guide start it, and finds its course tab. */
    private void openMain() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MainActivity.start(host);
        // MainActivity.start runs against a plain host, so the activity is built from exactly the
        // intent start creates. getNextStartedActivity hands back that recorded intent.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The fragment is found by its tag. getView() is non-null here because setup() has already
        // run the activity up to resumed.
        root = main.getSupportFragmentManager().findFragmentByTag("CourseFragment").getView();
        pager = root.findViewById(R.id.home_category_viewpager);
    }

    private void openFeed() {
        openMain();
        waitForGrid();
    }

    private void waitForGrid() {
        // All three must hold before a test reads the grid: the pager has its real adapter, tab 0
        // has created its RecyclerView, and that list holds at least one course.
        Wait.until(() -> pager.getAdapter() instanceof CourseCategoryPagerAdapter && grid(0) != null
                && grid(0).getAdapter().getItemCount() > 0);
    }

    private CourseCategoryFragment tab(int position) {
        return (CourseCategoryFragment) ((CourseCategoryPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private RecyclerView grid(int position) {
        // mRecycler is null until the tab's view exists, which is why waitForGrid checks grid(0)
        // for null before reading its adapter.
        return tab(position).mRecycler;
    }

    /** Texts of the shown TextViews under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown() requires the view and every ancestor to be visible, so texts in hidden parts
        // of the tree are left out of the list.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static TextView findText(View view, String text) {
        // Unlike texts, this ignores visibility. The first match in depth-first order wins, and
        // null means no match, which makes a caller's performClick fail.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<String> tabTitles() {
        return texts(root.findViewById(R.id.magic_indicator));
    }

    private String label() {
        return ((TextView) root.findViewById(R.id.category_flag)).getText().toString();
    }

    private SmartRefreshLayout refreshLayout() {
        return root.findViewById(R.id.refresh_container);
    }

    private static Field apiServiceField() throws NoSuchFieldException {
        // apiService is private in ApiClient, so it is reached by reflection and made accessible
        // before any get or set.
        Field field = ApiClient.class.getDeclaredField("apiService");
        field.setAccessible(true);
        return field;
    }

    /** The home requests fail as on a device without network: the host name does not resolve. */
    private void goOffline() throws ReflectiveOperationException {
        // The service is saved before the swap, so goOnline and backOnline restore the very same
        // instance.
        onlineService = apiServiceField().get(ApiClient.getInstance());
        // The interceptor throws before any request leaves the client. Every call therefore fails
        // as an unresolved host would, without reaching the server.
        Interceptor noNetwork = chain -> {
            throw new UnknownHostException("Unable to resolve host \"" + chain.request().url().host()
                    + "\": No address associated with hostname");
        };
        // The replacement keeps the same base URL, Gson converter and RxJava call adapter. The
        // app's Observable-returning ApiService methods still work, and only the transport fails.
        apiServiceField().set(ApiClient.getInstance(), new Retrofit.Builder()
                .baseUrl(TestServer.get().url())
                .client(new OkHttpClient.Builder().addInterceptor(noNetwork).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class));
    }

    private void goOnline() throws ReflectiveOperationException {
        apiServiceField().set(ApiClient.getInstance(), onlineService);
        // Cleared so that backOnline does not restore a second time.
        onlineService = null;
    }

    @Test
    public void theFeedShowsShortcutsGradeTabsAndTheFirstTabsGrid() {
        openFeed();

        assertEquals(Arrays.asList("小学教育", "初中教育", "高中教育", "职业技能"), Arrays.asList(
                ((TextView) root.findViewById(R.id.primaty)).getText().toString(),
                ((TextView) root.findViewById(R.id.junior)).getText().toString(),
                ((TextView) root.findViewById(R.id.senior)).getText().toString(),
                ((TextView) root.findViewById(R.id.college)).getText().toString()));
        assertEquals("初一", label());
        assertEquals(Arrays.asList("全部", "数学", "英语"), tabTitles());
        assertEquals(2, ((GridLayoutManager) grid(0).getLayoutManager()).getSpanCount());
        List<String> shown = texts(tab(0).getView());
        // containsAll checks presence, not position, so the test passes however the two cards sit
        // in the two columns. The list itself is printed as the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "540人在学", "初一数学同步精讲", "免费", "60人在学", "初一英语语法基础", "9.90")));
    }

    /** Finger drags up the screen, through the window, until the home feed can scroll no further. */
    private void dragTheFeedToItsEnd() {
        NestedScrollView feed = root.findViewById(R.id.nested_scroll);
        // Capped at 30 drags so a feed that never reports its end cannot loop forever.
        // canScrollVertically(1) turns false once the bottom is reached.
        for (int i = 0; i < 30 && feed.canScrollVertically(1); i++) {
            drag(400, 100);
        }
    }

    private void drag(float fromY, float toY) {
        View window = main.getWindow().getDecorView();
        // All events share the down time t, and the event times advance so the gesture has a
        // speed.
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        // Ten moves, 20 ms apart. Step i sits at y = fromY + (toY - fromY) * i / 10, so from 400
        // to 100 the finger passes 370, 340 and so on, reaching 100 at t + 200.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 150, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger rests before it lifts, so no fling follows.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 150, toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 150, toY, 0));
        // Idling the main looper runs the scroll and any callbacks the touches posted, before the
        // caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingTheFeedToItsEndLoadsTheGridsNextPageUntilThereIsNoMore() {
        for (int i = 1; i <= 20; i++) {
            // The 20 courses are titled 初一数学练习1 to 初一数学练习20, so the title ending in 20 marks the
            // last one added.
            TestServer.get().addCourse("{\"id\": \"" + (100 + i) + "\", \"title\": \"初一数学练习" + i + "\", \"price\": \"0.00\", "
                    + "\"status\": \"published\", \"categoryId\": \"211\", \"studentNum\": 1, \"expiryDay\": \"0\", \"items\": []}");
        }
        openFeed();
        // The first load shows 18 of the 22 courses (the two seeded ones plus these 20), so one
        // more page remains.
        assertEquals(18, grid(0).getAdapter().getItemCount());

        dragTheFeedToItsEnd();
        // The next page is asked for 2 s after the feed reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The wait is for the last added title to be bound, which proves the second page reached
        // the views and not just the adapter. After it, 18 + 4 = 22.
        Wait.until(() -> texts(tab(0).getView()).contains("初一数学练习20"));
        assertEquals(22, grid(0).getAdapter().getItemCount());

        dragTheFeedToItsEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The third request finds nothing left, which the app reports with this toast and by
        // hiding the progress bar.
        Wait.until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        View progress = tab(0).getView().findViewById(R.id.progress_bar);
        Wait.until(() -> progress.getVisibility() == View.GONE);

        // Back up a little and down to the end again: nothing more is asked for.
        int toasts = ShadowToast.shownToastCount();
        // drag(200, 400) moves the finger downward, scrolling the feed back 200 px so that it
        // leaves its end before being dragged there again.
        drag(200, 400);
        dragTheFeedToItsEnd();
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Both the toast count and the item count are unchanged after another 2.5 s, so no request
        // was made once the end had been reported.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(22, grid(0).getAdapter().getItemCount());
    }

    @Test
    public void pullingDownReloadsTheFeed() {
        openFeed();
        // Kept to compare by identity: a reload installs a new adapter, so != shows the pager was
        // rebuilt.
        PagerAdapter before = pager.getAdapter();

        refreshLayout().autoRefresh();
        // autoRefresh shows the header's refreshing text at once, before any reply arrives.
        assertTrue(texts(refreshLayout()).contains("正在刷新..."));

        Wait.until(() -> pager.getAdapter() != before && pager.getAdapter() instanceof CourseCategoryPagerAdapter);
        assertTrue(texts(refreshLayout()).contains("刷新完成"));
        assertEquals(Arrays.asList("全部", "数学", "英语"), tabTitles());
    }

    @Test
    public void offlineShowsTheOfflinePageAndATapRetries() throws ReflectiveOperationException {
        goOffline();
        openMain();
        // When the home request fails, the pager's only child is an EmptyLayout page instead of
        // the tabs.
        Wait.until(() -> pager.getChildCount() == 1 && pager.getChildAt(0) instanceof EmptyLayout);
        assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());

        // The grade dialog stays shut; a pull ends its spinner when the home fails again.
        root.findViewById(R.id.category_flag).performClick();
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        refreshLayout().autoRefresh();
        Wait.until(() -> texts(refreshLayout()).contains("刷新完成"));

        goOnline();
        // The service is restored first, so the retry started by tapping the EmptyLayout reaches
        // the server. The root labels then show the home data has loaded.
        pager.getChildAt(0).performClick();
        waitForGrid();
        assertEquals("职业技能", ((TextView) root.findViewById(R.id.college)).getText().toString());
        assertEquals(Arrays.asList("全部", "数学", "英语"), tabTitles());
    }

    @Test
    public void aTabThatFailedReloadsOnceWhenItsErrorPageIsTouched() throws ReflectiveOperationException {
        // httpClientBuilder is a private static field, hence the get(null) below.
        Field builderField = ApiClient.class.getDeclaredField("httpClientBuilder");
        builderField.setAccessible(true);
        // interceptors() is the builder's live list, and build() copies it. Every client built
        // while the interceptor is in the list throws a timeout on each request.
        List<Interceptor> interceptors = ((OkHttpClient.Builder) builderField.get(null)).interceptors();
        Interceptor timeout = chain -> {
            throw new SocketTimeoutException("timeout");
        };
        interceptors.add(timeout);
        View error;
        try {
            openMain();
            // The home still loads, since the real pager adapter is set, while tab 0 shows its own
            // error view.
            Wait.until(() -> pager.getAdapter() instanceof CourseCategoryPagerAdapter
                    && tab(0).getView() != null && tab(0).getView().findViewById(R.id.course_category_error).isShown());
            assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
            error = tab(0).getView().findViewById(R.id.course_category_error);
        } finally {
            // Removed in finally so the retry can succeed, and so a failed wait cannot leave the
            // timeout in place for other tests.
            interceptors.remove(timeout);
        }

        // A raw down/up pair is dispatched instead of performClick, so the reload must come from
        // the error view's touch handling.
        long now = SystemClock.uptimeMillis();
        error.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        error.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Wait.until(() -> grid(0).getAdapter().getItemCount() > 0 && !error.isShown());
        // Idling one more second and still finding 2 courses (4 and 5) shows that the touch
        // reloaded only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, grid(0).getAdapter().getItemCount());
    }

    @Test
    public void aBannerOfTypeOneOpensItsLinkAndOfTypeTwoItsCourse() {
        openFeed();
        ViewGroup banner = root.findViewById(R.id.banner);
        // The banner's first child is the ViewPager holding its pages. Page 0 is the type-one
        // banner and page 1 the type-two one.
        ViewPager pages = (ViewPager) banner.getChildAt(0);

        pages.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A type-one banner opens its link through ACTION_VIEW. The link is the server's URL plus
        // the page path.
        assertEquals(Uri.parse(TestServer.get().url() + "pages/autumn.html"), link.getData());

        pages.getChildAt(1).performClick();
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), course.getComponent().getClassName());
        // A type-two banner opens DetailActivity with the course id passed as a string extra.
        assertEquals("9", course.getStringExtra("course_id"));
    }

    @Test
    public void choosingAGradeChangesTheLabelAndTheTabs() {
        openFeed();

        root.findViewById(R.id.category_flag).performClick();
        // Idle so the dialog is actually shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        assertTrue(texts(decor).containsAll(Arrays.asList("小学教育", "一年级", "二年级", "初中教育", "初一")));
        findText(decor, "一年级").performClick();
        // 300 ms lets the dialog's delayed work run, after which it must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertFalse(dialog.isShowing());
        assertEquals("一年级", label());
        assertEquals(Arrays.asList("全部", "语文", "数学"), tabTitles());
        // The 全部 tab now lists the chosen grade's courses.
        waitForGrid();
        // waitForGrid only needs some items, and the grid could still hold 初一's courses, so this
        // waits for the new grade's titles.
        Wait.until(() -> texts(tab(0).getView()).containsAll(Arrays.asList("一年级语文拼音入门", "一年级数学思维训练")));
        assertTrue(texts(tab(0).getView()).containsAll(Arrays.asList("免费", "19.90")));
    }

    /** Records the AllCategoryEvent that 全部分类 posts. */
    public static class AllCategoryRecorder {
        final List<AllCategoryEvent> events = new ArrayList<>();

        @Subscribe
        public void onAllCategory(AllCategoryEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theShortcutsSearchScanAndAllCategoriesOpenTheirScreens() {
        openFeed();

        root.findViewById(R.id.rel_primary).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        CategoryResult.DataBean.ChildrenBeanX.ChildrenBean bean =
                (CategoryResult.DataBean.ChildrenBeanX.ChildrenBean) category.getSerializableExtra("bean");
        // The category shortcut hands CategoryActivity a ChildrenBean with id 1 and name 全部, plus
        // the root name as one_state.
        assertEquals("1", bean.getId());
        assertEquals("全部", bean.getName());
        assertEquals("小学教育", category.getStringExtra("one_state"));

        root.findViewById(R.id.rel_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.home_coder).performClick();
        // The scan shortcut both shows a toast and starts CaptureActivity, and each is checked.
        assertEquals("打开二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AllCategoryRecorder recorder = new AllCategoryRecorder();
        EventBus.getDefault().register(recorder);
        root.findViewById(R.id.rel_all).performClick();
        // The count is read right after the click, with no wait, because the event is delivered
        // synchronously.
        assertEquals(1, recorder.events.size());
    }
}
