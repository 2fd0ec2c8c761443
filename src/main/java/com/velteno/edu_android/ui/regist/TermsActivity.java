/*
 * Shows the user agreement. On data setup it fetches the terms from the server on the io scheduler
 * and handles the reply on the main thread. On code 200 it configures the web view and loads the
 * returned HTML body inside a fixed page with a viewport tag and styles. Any other code, or a
 * failure, only shows a toast. The back icon, wired through ButterKnife's @OnClick binding, closes
 * the screen.
 */
package com.velteno.edu_android.ui.regist;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.model.bean.TermsBean;
import com.velteno.edu_android.network.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 用户协议界面
 */
public class TermsActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.webview_terms)
    WebView mWebView;

    public static void start(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_terms;
    }

    @Override
    public void initData() {

        // The terms are fetched each time initData runs, with no caching.
        loadTerms();

    }

    private void loadTerms() {
        ApiClient.getInstance().getApiService()
                .getTerms()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<TermsBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error leaves the web view blank and says so.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TermsActivity.this,"网络连接错误",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResponseResult<TermsBean> result) {
                        // Only code 200 touches the web view; for any other code the page stays
                        // empty and the server message is shown.
                        if (result.getCode() == 200) {
                            String body = result.getData().getUser_terms_body();
                            WebSettings settings = mWebView.getSettings();
                            // Wide viewport with overview mode fits the page to the screen width,
                            // and SINGLE_COLUMN narrows the layout to one column. These settings
                            // are applied on every successful reply, before the content loads.
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            settings.setJavaScriptEnabled(true);
                            // loadDataWithBaseURL takes the page as is (loadData cuts it at the first
                            // '#', e.g. in the CSS colours), decoded as UTF-8.
                            mWebView.loadDataWithBaseURL(null, wrapHtml(body), "text/html", "utf-8", null);
                        } else {
                            Toast.makeText(TermsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns header + body + footer without escaping anything. A null body becomes the text
     * "null" through string concatenation, and an empty body gives an empty styled page.
     */
    private String wrapHtml(String body) {
        String header = "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "          //自适应手机的webview
                + "<style>"
                + "html{padding:15px;} "
                + "body{word-wrap:break-word;font-size:16px;padding:0px;margin:0px} "
                + "p{padding:0px;margin:0px;font-size:16px;color:#888888;letter-spacing:1.2;line-height:1.5;} "
                + "strong{padding:0px;margin:0px;font-size:16px;color:#4c4c4c;letter-spacing:1.2;line-height:1.5;} "
                + "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}"
                + "</style>"
                + "</head><body>";

        String footer = "</body></html>";
        return header + body + footer;
    }

    //返回
    @OnClick(R.id.back)
    public void back() {
        finish();
    }
}
