/*
 * Crops a picture to a centred square. The image Uri from the launching Intent is decoded to a
 * bitmap, a frame view is sized to that square as it appears on screen, and the confirm button
 * cuts the square from the full bitmap. The result is written as a PNG to the cache directory and
 * returned as a file Uri with RESULT_OK. If the image cannot be decoded, the screen closes at once
 * without setting a result.
 */
package com.velteno.edu_android.ui.my.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.util.countdown.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：显示图片，中间的正方形框内为裁剪结果；确定后保存到缓存目录，以 file:// Uri 返回
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ClipImageActivity.class.getSimpleName();

    private ImageView mImgClip;
    private View mClipFrame;
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void initViews() {
        mImgClip = (ImageView) findViewById(R.id.iv_clip);
        mClipFrame = findViewById(R.id.clip_frame);
        bitmap = BitmapFactory.decodeFile(FileUtils.getPathFromUri(this, getIntent().getData()));
        if (bitmap == null) {
            finish();
            return;
        }
        mImgClip.setImageBitmap(bitmap);
        // 裁剪框：图片按比例显示后中间的正方形
        mImgClip.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 2000x1000 bitmap in a 1000x1500 view scales by min(0.5, 1.5) = 0.5,
                // so its 1000-pixel square shows as a 500-pixel frame.
                float scale = Math.min((float) mImgClip.getWidth() / bitmap.getWidth(),
                        (float) mImgClip.getHeight() / bitmap.getHeight());
                ViewGroup.LayoutParams params = mClipFrame.getLayoutParams();
                params.width = params.height = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * scale);
                mClipFrame.setLayoutParams(params);
            }
        });
    }

    @Override
    public void initListeners() {
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The crop uses full-resolution pixels, not the on-screen scale: for 2000x1000 the square
        // is 1000 pixels wide and starts at x=500, y=0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Named by the current time, so each confirm writes a new file.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            clip.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // On a write error the screen stays open and no result is set.
            Log.e(TAG, "onClick: " + e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
