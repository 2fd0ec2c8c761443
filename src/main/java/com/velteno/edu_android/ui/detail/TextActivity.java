/*
 * Shows a text lesson. start() packs the title and the HTML content into the Intent extras, and
 * initViews reads them back into the title bar and a WebView. The extra keys "title" and "content"
 * must match in both places.
 */
package com.velteno.edu_android.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;

/**
 * 文本课时界面:显示课时标题和图文内容
 */
public class TextActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    WebView mContent;

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    public void initViews() {
        // A missing extra gives null, which leaves the title empty.
        mTitle.setText(getIntent().getStringExtra("title"));
        // loadDataWithBaseURL takes the page as is (loadData cuts it at the first '#').
        mContent.loadDataWithBaseURL(null, getIntent().getStringExtra("content"), "text/html", "utf-8", null);
    }

    //返回
    @OnClick(R.id.back)
    public void back() {
        // Closes the screen, and nothing is returned to the caller.
        finish();
    }
}
