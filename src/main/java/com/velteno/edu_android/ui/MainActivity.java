/*
 * Hosts three home tabs as fragments stacked in one container and switches among them from the
 * bottom navigation menu by hiding the current fragment and showing the chosen one. initParams
 * builds the fragments array in the order course, category, my, and initData adds all three with
 * only the course tab shown, so currentIndex 0 matches what is visible. Each tab switch also
 * restyles the status bar. An EventBus subscription lets an AllCategoryEvent jump to the study
 * tab. onDestroy releases the EventBus registration and the "registe" broadcast receiver, and
 * writes reset category names to shared preferences.
 */
package com.velteno.edu_android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.broadcast.RegistSuccessReceiver;
import com.velteno.edu_android.event.AllCategoryEvent;
import com.velteno.edu_android.ui.home.category.CategoryFragment;
import com.velteno.edu_android.ui.home.course.CourseFragment;
import com.velteno.edu_android.ui.home.my.MyFragment;
import com.velteno.edu_android.util.SpUtils;
import com.velteno.edu_android.c.statusbar.StatusBarUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;

public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Position in fragments of the tab now visible; every menu branch hides
     * fragments[currentIndex] before changing it, so it must always match the shown fragment.
     */
    private int currentIndex;
    private CourseFragment courseFragment;
    private CategoryFragment categoryFragment;
    private MyFragment myFragment;
    /**
     * Order is fixed: 0 course, 1 category (the study menu item), 2 my; the menu handler indexes
     * by these numbers.
     */
    private Fragment[] fragments;

    /**
     * Registered on the application context, not the activity, so the unregister in
     * releaseReceiver must use that same context.
     */
    private RegistSuccessReceiver registSuccessReceiver = new RegistSuccessReceiver(this);

    @BindView(R.id.content_layout)
    RelativeLayout content_layout;
    @BindView(R.id.main_container)
    FrameLayout mMainContainer;
    @BindView(R.id.home_bottom_menu)
    BottomNavigationView mBottomMenu;

    public static void start( Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Registration follows super.onCreate so onMoreClick can receive AllCategoryEvent; onDestroy
     * unregisters it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //EventBus 注册
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Creates each fragment only while its field is still null, then fixes the array order and
     * resets currentIndex to 0 to agree with initData showing the course tab first.
     */
    @Override
    public void initParams() {
        Log.e(TAG, "init: init-----------------------------------------MainActivity-----");
        if (courseFragment == null){
            courseFragment = CourseFragment.newInstance();
        }
        if (myFragment == null){
            myFragment = MyFragment.newInstance();
        }
        if (categoryFragment == null){
            categoryFragment = CategoryFragment.newInstance();
        }
        fragments = new Fragment[]{courseFragment,categoryFragment,myFragment};
        currentIndex = 0;

        // The filter matches only the action string "registe".
        getApplicationContext().registerReceiver(registSuccessReceiver,new IntentFilter("registe"));

        if (TextUtils.isEmpty((String) SpUtils.get(MyApplication.context,"token",""))){
        }


    }

    @Override
    public void initViews() {
        super.initViews();
        Log.e(TAG, "init:#########虚拟键高度#############"+getNavigationBarHeight());
        Log.e(TAG, "init:#########虚拟键高度#############"+getNavigationBarHeight());
        Log.e(TAG, "init:#########虚拟键高度#############"+getNavigationBarHeight());
        Log.e(TAG, "init:#########虚拟键高度#############"+getNavigationBarHeight());

        //有虚拟键的手机给底部导航栏添加高度
        if (Build.VERSION.SDK_INT>19) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBottomMenu.getLayoutParams());
            lp.setMargins(0, 0, 0, getNavigationBarHeight());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomMenu.setLayoutParams(lp);
        }

    }

    @Override
    public void initListeners() {
        mBottomMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case hides the current tab and shows the chosen one in a single
                // transaction, then updates currentIndex; reselecting the visible tab hides and
                // shows the same fragment, which leaves it visible. Returning true lets the menu
                // mark the item as selected.
                switch (item.getItemId()){
                    case R.id.home_bottom_course:
                        getSupportFragmentManager().beginTransaction().hide(fragments[currentIndex]).show(fragments[0]).commit();
                        currentIndex=0;
                        // The course tab gets a fully transparent bar (alpha 0) in dark mode, and
                        // below API 23 the bar color is also set to transparent.
                        StatusBarUtil.setTranslucent(MainActivity.this,0);
                        if (Build.VERSION.SDK_INT < 23){
                            StatusBarUtil.setColor(MainActivity.this,MainActivity.this.getResources().getColor(R.color.transparent),0);
                        }
                        StatusBarUtil.setDarkMode(MainActivity.this);
                        break;
                    case R.id.home_bottom_my:
                        getSupportFragmentManager().beginTransaction().hide(fragments[currentIndex]).show(fragments[2]).commit();
                        currentIndex = 2;
                        // Below API 23 the my tab paints the bar black and calls the MIUI
                        // dark-mode helper; light mode is then applied on every version. The study
                        // tab below repeats this.
                        if (Build.VERSION.SDK_INT < 23){
                            StatusBarUtil.setColor(MainActivity.this,MainActivity.this.getResources().getColor(R.color.md_black_1000),0);
                                StatusBarUtils.setMiuiStatusBarDarkMode(MainActivity.this,true);
                        }
                        StatusBarUtil.setLightMode(MainActivity.this);
                        break;
                    case R.id.home_bottom_study:
                        getSupportFragmentManager().beginTransaction().hide(fragments[currentIndex]).show(fragments[1]).commit();
                        currentIndex = 1;

                        if (Build.VERSION.SDK_INT < 23){
                            StatusBarUtil.setColor(MainActivity.this,MainActivity.this.getResources().getColor(R.color.md_black_1000),0);
                            StatusBarUtils.setMiuiStatusBarDarkMode(MainActivity.this,true);
                        }
                        StatusBarUtil.setLightMode(MainActivity.this);
                        break;
                }
                return true;
            }
        });
    }

    public void releaseReceiver(){
        mBottomMenu.setSelectedItemId(0);

        // The catch absorbs the exception Android throws when the receiver is not registered, so a
        // second call prints a stack trace instead of crashing.
        try {
            getApplicationContext().unregisterReceiver(registSuccessReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds all three fragments once, each with a tag, and hides two, so later switches only hide
     * and show and each fragment keeps its own state. It relies on initParams having created the
     * fragment instances.
     */
    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container,courseFragment,"CourseFragment")
                .add(R.id.main_container,categoryFragment,"CategoryFragment")
                .add(R.id.main_container,myFragment,"MyFragment")
                .hide(myFragment)
                .hide(categoryFragment)
                .show(courseFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the stored category choice to a default first-level name with an empty id and
        // empty lower levels, before unregistering from EventBus and the receiver.
        SpUtils.put(MainActivity.this,"one_name","小学教育");
        SpUtils.put(MainActivity.this,"one_name_id","");
        SpUtils.put(MainActivity.this,"two_name","");
        SpUtils.put(MainActivity.this,"two_name_id","");
        SpUtils.put(MainActivity.this,"three_name","");
        SpUtils.put(MainActivity.this,"three_name_id","");

        EventBus.getDefault().unregister(this);
        releaseReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData adds the three tabs anew, so a recreated screen starts over: neither the old
        // fragments (and dialogs) nor the old tab selection are restored.
        outState.remove("android:support:fragments");
        outState.remove("android:viewHierarchyState");
    }

    /**
     * 设置全透明状态栏
     */
    @Override
    public void setStatusBar() {
        // The same translucent-then-dark pair is applied again whenever the course tab is
        // selected.
        StatusBarUtil.setTranslucent(this,0);
        StatusBarUtil.setDarkMode(this);
    }

    /**
     * 获取有虚拟键的高度
     * @return
     */
    public int getNavigationBarHeight(){
        // Calls Display.getRealMetrics through reflection to get the full screen height including
        // the navigation bar, then subtracts the usable height from getHeight. For example, 1920
        // minus 1794 gives 126 px. Any reflection failure, such as the method not being found,
        // yields 0, so no margin is added.
        int navigationBarHeight;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class displayClass = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method getRealMetrics = displayClass.getMethod("getRealMetrics",DisplayMetrics.class);
            getRealMetrics.invoke(display, displayMetrics);
            navigationBarHeight = displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            navigationBarHeight = 0;
        }
        return navigationBarHeight;
    }

    /**
     * 接收到点击事件，切换到学习栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreClick(AllCategoryEvent event){
        // Runs on the main thread as the annotation requests; selecting the item this way triggers
        // the navigation listener, which shows fragments[1] and restyles the status bar.
        mBottomMenu.setSelectedItemId(R.id.home_bottom_study);
    }
}
