/*
 * Shows a three-page image guide in a ViewPager and opens the main screen when the user taps,
 * without dragging, on the last page. initData builds one full-size ImageView per drawable and
 * gives the list to GuidePagerAdapter. initListeners watches raw pager touches. ACTION_DOWN resets
 * touchState and records the start point, and ACTION_MOVE sets touchState once the finger drifts
 * over 20 pixels on either axis. ACTION_UP starts MainActivity and finishes only if touchState is
 * still 0 and the current item is 2.
 */
package com.velteno.edu_android.ui.guide;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private List<View> pageViews = new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;
    @BindView(R.id.guide_view_pager)
    ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {

        // Array order sets page order; index 2, the third image, is the page that the tap check in
        // initListeners expects.
        int[] resIds = new int[]{R.drawable.guide_bg1, R.drawable.guide_bg2, R.drawable.guide_bg3};
        ImageView imageView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int id : resIds) {
            imageView = new ImageView(this);
            imageView.setImageResource(id);
            imageView.setLayoutParams(layoutParams);
            pageViews.add(imageView);
        }
        pagerAdapter = new GuidePagerAdapter(pageViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 0：手指未滑动 1：手指已滑动超过20
     */
    private int touchState;
    /**
     * Start point of the current gesture, set on ACTION_DOWN and compared on every ACTION_MOVE.
     */
    float downX = 0.0f;
    float downY = 0.0f;

    @Override
    public void initListeners() {
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchState = 0;
                        downX = event.getX();
                        downY = event.getY();
                        Log.e("splash####", "initListener: downx" + downX);
                        Log.e("splash####", "initListener: downy" + downY);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("splash####", "initListener: upx" + event.getX());
                        Log.e("splash####", "initListener: upy" + event.getY());
                        Log.e("splash####", "initListener: " + touchState);
                        Log.e("splash####", "initListener: getCurrentItem###" +mViewPager.getCurrentItem());
                        // 起始点移动20间距  防止用户不注意的触摸
                        if (touchState == 0 && mViewPager.getCurrentItem() == 2) {
                            // 跳转到主页面
                            MainActivity.start(GuideActivity.this);
                            finish();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // Example: a press at x 100 that moves to x 125 drifts by 25, which is
                        // over 20, so the next ACTION_UP does not leave the guide; a 15-pixel
                        // wobble still counts as a tap.
                        if (Math.abs(moveX - downX) > 20 || Math.abs(moveY - downY) > 20) {
                            touchState = 1;// 1 表示手指已经滑动了有点距离 这样就可以排除用户无意识的触摸
                            Log.e("splash####", "initListener: actionmove" + touchState);
                        }
                        break;
                    default:
                        break;

                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles page
                // swipes.
                return false;
            }
        });
    }
}
