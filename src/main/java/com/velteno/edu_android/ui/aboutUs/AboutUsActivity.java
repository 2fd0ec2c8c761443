/*
 * Shows the app's version name with a "v." prefix and closes the screen when the back image is
 * tapped. The tap is routed through AboutUsClickListener, which calls onBackClick.
 */
package com.velteno.edu_android.ui.aboutUs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.back)   ImageView mBack;
    @BindView(R.id.version_name)   TextView mVersionName;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {

        //设置版本名称
        try {
            // Reads versionName of this app's own package; if the lookup fails, the label keeps
            // whatever text the layout gives it.
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            mVersionName.setText("v."+version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Package-private so AboutUsClickListener in the same package can call it; final stops
     * subclasses from overriding it.
     */
    final void onBackClick(View view){
        finish();
    }

    @Override
    public void initListeners() {
        mBack.setOnClickListener(AboutUsClickListener.create(this));
    }

}
