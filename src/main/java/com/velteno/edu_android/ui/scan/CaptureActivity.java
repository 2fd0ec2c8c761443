/*
 * Scans QR codes from the camera preview. The camera is opened in onResume once permission is
 * granted and released in onPause, while the preview surface arrives separately through the
 * SurfaceHolder callbacks. startPreview runs only when both the camera and the surface exist, so
 * whichever of them comes second starts the preview. Every preview frame is decoded with ZXing:
 * text starting with "courseId:" opens that course and closes the scanner, and any other text is
 * shown on screen while scanning goes on.
 */
package com.velteno.edu_android.ui.scan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.velteno.edu_android.R;
import com.velteno.edu_android.base.BaseActivity;
import com.velteno.edu_android.ui.detail.DetailActivity;

import java.io.IOException;

/**
 * 扫一扫：从相机预览中识别二维码。
 * QrCodeUtils 生成的课程码（"courseId:" + 课程 id）打开该课程，其它内容显示为文字。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Must match the prefix the course codes are generated with; everything after it is passed on
     * as the course id.
     */
    private static final String COURSE_PREFIX = "courseId:";
    private static final int REQUEST_CAMERA = 1;

    SurfaceView mPreview;
    TextView mResult;
    Camera camera;
    private SurfaceHolder surfaceHolder;//预览的 Surface 建好后才有
    /**
     * Shared across frames and reset after each decode attempt, so no state carries over from one
     * frame to the next.
     */
    private final QRCodeReader reader = new QRCodeReader();

    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initViews() {
        mPreview = (SurfaceView) findViewById(R.id.capture_preview);
        mResult = (TextView) findViewById(R.id.capture_result);
    }

    @Override
    public void initListeners() {
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // The answer comes back in onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, which happens when the request is interrupted, is treated as
            // a denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        // Guards against opening twice, since both onResume and the permission callback can call
        // this.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        // Rotates the preview 90 degrees for portrait display; the frames passed to onPreviewFrame
        // are not rotated.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || surfaceHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before release so no frame is delivered for a camera that is
            // being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later openCamera does not start a preview on a surface that is gone.
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 每一帧预览（NV21，前 宽x高 个字节是亮度）都试着识别一次，识别不出就等下一帧。
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: for a 640x480 preview, the first 307200 bytes are the luminance plane that
        // ZXing reads; the crop box covers the whole frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Every frame that decodes calls handleResult, so non-course text is set again and
            // again while the code stays in view.
            handleResult(result.getText());
        } catch (ReaderException e) {
            // 这一帧里没有二维码
        } finally {
            reader.reset();
        }
    }

    private void handleResult(String text) {
        if (text.startsWith(COURSE_PREFIX)) {
            // Example: "courseId:42" opens the course with id "42".
            DetailActivity.startDetail(this, text.substring(COURSE_PREFIX.length()));
            finish();
        } else {
            mResult.setText(text);
        }
    }
}
