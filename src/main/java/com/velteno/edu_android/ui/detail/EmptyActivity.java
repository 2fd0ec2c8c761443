/*
 * A placeholder screen titled by the "title" extra. When the network is available, tapping the
 * empty area restarts the screen named by the "from" extra, or the course detail for courseId when
 * no name matches, and then closes itself. The back arrow only finishes the activity.
 */
package com.velteno.edu_android.ui.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.ui.my.course.MyCourseActivity;
import com.velteno.edu_android.ui.my.news.NewsActivity;
import com.velteno.edu_android.ui.my.order.OrderActivity;
import com.velteno.edu_android.util.NetworkUtils;

public class EmptyActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.empty_title)
    TextView mTitleText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_back)
    ImageView backImage;
    @BindView(R.id.empty_divide_line)
    View divideLine;
    private String courseId;
    /**
     * initParams overwrites this default with getStringExtra, which returns null when the extra is
     * absent.
     */
    private String from = "";
    private String title;

    @Override
    public void initParams() {
        courseId = getIntent().getStringExtra("course_id");
        from = getIntent().getStringExtra("from");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initViews() {
        mTitleText.setText(title);
        backImage.setVisibility(View.VISIBLE);
        divideLine.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_empty;
    }

    @Override
    public void initListeners() {
        emptyLayout.setOnClickListener(this);
    }

    /**
     * Nothing happens without network, and the user can tap again. The names are compared exactly,
     * and any other value opens DetailActivity with courseId.
     */
    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable()){
            if (from.equals("MyCourseActivity")){
                MyCourseActivity.start(this);
            }else if(from.equals("OrderActivity")){
                OrderActivity.start(this,0);
            }else if(from.equals("NewsActivity")){
                NewsActivity.start(this);
            }else {
                DetailActivity.startDetail(this,courseId);
            }
            // Finishing after the start removes the placeholder from the back stack.
            finish();
        }
    }

    /**
     * The binding class wires this method to the back image through a debounced listener.
     */
    @OnClick(R.id.empty_back)
    public void back() {
        finish();
    }
}
