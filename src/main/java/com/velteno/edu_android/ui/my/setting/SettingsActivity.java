/*
 * Settings screen that shows the cache size, a network switch, an about row and a logout button.
 * initViews uses the launch flag and the saved token to decide whether logout stays visible, and
 * restores the switch from stored preferences. initData fills in the cache size, and initListeners
 * wires up the controls. The switch saves its state, sets the result for the caller and recolors
 * itself. The cache row clears the cache and locks itself for one second, and logout calls the
 * server, wiping stored preferences and closing on success.
 */
package com.velteno.edu_android.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.velteno.edu_android.MyApplication;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.model.bean.LogoutData;
import com.velteno.edu_android.model.bean.ResponseResult;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.ui.aboutUs.AboutUsActivity;
import com.velteno.edu_android.util.DataCleanUtils;
import com.velteno.edu_android.util.SpUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc: 设置界面
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SettingsActivity.class.getSimpleName();
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.net_switch)
    SwitchCompat mSwitchCompat;
    @BindView(R.id.rel_network)
    RelativeLayout mNetwork;
    @BindView(R.id.btn_exit)
    Button mBtnExit;
    @BindView(R.id.rel_about)
    RelativeLayout mRelAbout;
    @BindView(R.id.rel_cache)
    RelativeLayout mCleanCacheLayout;
    @BindView(R.id.cache_size)
    TextView mCacheSizeText;

    /**
     * True when the launch intent carried from_detail; set in initViews and only used there to
     * hide the logout button.
     */
    private boolean fromDetail;

    /**
     * Puts from_detail into the intent; initViews reads it back with a default of false.
     */
    public static void start(Context mContext,boolean fromDetail) {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        intent.putExtra("from_detail",fromDetail);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initViews() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        fromDetail = getIntent().getBooleanExtra("from_detail", false);
        // The launch flag wins: with from_detail the logout button is hidden even when a token is
        // stored; with no flag and a non-empty token the button keeps its layout visibility.
        if(fromDetail){
            mBtnExit.setVisibility(View.INVISIBLE);
        }else if(TextUtils.isEmpty(token)){//如果存在token,退出按钮显示；否则隐藏
            mBtnExit.setVisibility(View.INVISIBLE);
        }
        //获取网络开关状态
        boolean netIsOpen = (Boolean) SpUtils.getDefault(MyApplication.context, "net_switch", false);
        mSwitchCompat.setChecked(netIsOpen);

    }

    @Override
    public void initData() {
        // The size string comes straight from DataCleanUtils; cleanCache later overwrites it with
        // "0B" rather than measuring again.
        mCacheSizeText.setText(DataCleanUtils.getTotalCacheSize(this));
    }

    @Override
    public void initListeners() {
        mBack.setOnClickListener(this);
        mNetwork.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mCleanCacheLayout.setOnClickListener(this);

        mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //把开关状态保存起来
                SpUtils.putDefault(MyApplication.context,"net_switch",isChecked);
                // Turning the switch on reports RESULT_OK to the caller; turning it off reports
                // RESULT_CANCELED, so an earlier on does not outlive a later off.
                setResult(isChecked ? RESULT_OK : RESULT_CANCELED);
                //切换开关颜色
                int activated = getResources().getColor(R.color.main_color);
                int deactivated = getResources().getColor(R.color.md_grey_600);
                int deActivateTrack = getResources().getColor(R.color.md_grey_400);
                int activateTrack = withAlpha(activated, 100);
                // MULTIPLY blends each filter color with the drawable's own pixels instead of
                // replacing them, tinting thumb and track for the new state.
                mSwitchCompat.getThumbDrawable().setColorFilter(isChecked ? activated : deactivated, PorterDuff.Mode.MULTIPLY);
                mSwitchCompat.getTrackDrawable().setColorFilter(isChecked ? activateTrack : deActivateTrack, PorterDuff.Mode.MULTIPLY);

            }
        });
        // The about row gets its own listener object rather than this activity, so onClick needs
        // no case for it.
        mRelAbout.setOnClickListener(AboutClickListener.create(this));
    }

    final void openAbout(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only the back, logout and cache IDs have a case; a click from any other view passes
        // through with no effect.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_exit:
                logout();
                break;
            case R.id.rel_cache:
                // The row is made unclickable before the clean and made clickable again by
                // CacheCleanRunnable after 1000 ms, so further taps within that second are
                // ignored; the Handler is created here on the main thread, so the runnable runs
                // there too.
                mCleanCacheLayout.setClickable(false);
                new Handler().postDelayed(CacheCleanRunnable.create(this), 1000);
                cleanCache();
                break;
        }
    }

    final void enableCacheClean() {
        mCleanCacheLayout.setClickable(true);
    }

    private void cleanCache() {
        // The clean runs synchronously inside the click; the shown size is reset to "0B" only when
        // clearAllCache reports success, and a failure leaves the old size on screen.
        if (DataCleanUtils.clearAllCache(this)) {
            Toast.makeText(this, "缓存清理成功", Toast.LENGTH_SHORT).show();
            mCacheSizeText.setText("0B");
        } else {
            Toast.makeText(this, "缓存清理失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The stored token is used twice, to build the service and as the request argument. Success
     * needs code 200, message "ok" and data whose isSuccess is true; any other code or message
     * shows the server's message as a toast, while code 200 with "ok" but isSuccess false shows
     * nothing.
     */
    private void logout() {
        String token = (String) SpUtils.get(MyApplication.context, "token", "");
        if (token.equals("")) {
            Toast.makeText(MyApplication.context, "token为空", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "requestData: logout");
            ApiClient.createService(ApiService.class, token)
                    .logout(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(MyApplication.context, "网络连接错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResult((ResponseResult<LogoutData>) o);
                        }

                        public void handleResult(ResponseResult<LogoutData> result) {
                            Log.e(TAG, "onNext: " + result);
                            if (result.getCode() == 200 && TextUtils.equals("ok", result.getMessage())) {
                                Log.e(TAG, "onNext: " + result.getData());
                                if (result.getData().isSuccess()) {
                                    //清除缓存
                                    SpUtils.clear(SettingsActivity.this);
                                    Toast.makeText(MyApplication.context, "退出成功", Toast.LENGTH_SHORT).show();
                                    mBtnExit.setVisibility(View.INVISIBLE);
                                    finish();
                                }

                            } else {
                                Toast.makeText(MyApplication.context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 计算透明度+原来颜色的颜色值
     */
    public int withAlpha(int color, int alpha) {
        // setAlphaComponent replaces only the alpha byte and keeps the RGB, so alpha 100 out of
        // 255 gives the active track about 39% opacity, with 0x64 in the top byte.
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
