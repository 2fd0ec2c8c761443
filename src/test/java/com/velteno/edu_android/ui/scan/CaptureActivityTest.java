/*
 * Tests the QR scan screen by feeding synthetic camera preview frames through the Robolectric
 * camera shadow. open() launches CaptureActivity, then calls surfaceCreated on every callback
 * registered on the preview's fake holder, so the screen receives the surface event a device would
 * send. frame() paints a square code into the luma plane of an NV21 buffer of the camera's preview
 * size. courseFrame draws the app's own course code, and textFrame a plain ZXing QR code. The
 * tests cover a course code opening DetailActivity, other text shown as the result, a blank frame,
 * and the camera-permission path.
 */
package com.velteno.edu_android.ui.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.c.common.QrCodeUtils;
import com.velteno.edu_android.ui.detail.DetailActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BiPredicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private Application app;

    @Before
    public void setUp() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** CaptureActivity.start(context) as the course tab's scan button calls it, then the screen it started. */
    private CaptureActivity open() {
        CaptureActivity.start(Robolectric.setupActivity(Activity.class));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return capture;
    }

    /** An NV21 preview frame of the camera's size showing a square code, dark where dark(x, y) of side x side. */
    private static byte[] frame(Camera camera, int side, BiPredicate<Integer, Integer> dark) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size Y plane followed by interleaved VU at quarter size, hence
        // width*height*3/2. Only the first width*height bytes are painted, and the rest keep the
        // fill value.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xC8);
        // The code is a centered square 40 px shorter than the short side. For example, a 640x480
        // preview gives square 440, left 100 and top 20. Pixel (x, y) maps to cell (x*side/square,
        // y*side/square), which scales the side-by-side pattern up to the square.
        int square = Math.min(size.width, size.height) - 40;
        int left = (size.width - square) / 2;
        int top = (size.height - square) / 2;
        for (int y = 0; y < square; y++) {
            for (int x = 0; x < square; x++) {
                if (dark.test(x * side / square, y * side / square)) {
                    nv21[(top + y) * size.width + left + x] = (byte) 0x10;
                }
            }
        }
        return nv21;
    }

    private static byte[] courseFrame(Camera camera, String courseId) {
        Bitmap code = QrCodeUtils.createQrCode(courseId);
        // A pixel counts as dark when the low byte of its ARGB color, the blue channel, is under
        // 0x80.
        return frame(camera, code.getWidth(), (x, y) -> (code.getPixel(x, y) & 0xFF) < 0x80);
    }

    private static byte[] textFrame(Camera camera, String text) throws WriterException {
        // The UTF-8 hint lets the non-ASCII text decode back unchanged; 200x200 is the requested
        // matrix size.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        return frame(camera, code.getWidth(), code::get);
    }

    @Test
    public void aCourseCodeOpensThatCourse() {
        // Permission is granted before open(), so the camera is up and previewing right after
        // startup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = open();
        assertTrue(shadowOf(capture.camera).isPreviewing());

        // invokePreviewCallback hands the frame to the screen's callback on this thread. That is
        // why the detail intent and the finish are checked immediately afterwards.
        shadowOf(capture.camera).invokePreviewCallback(courseFrame(capture.camera, "3"));

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // A course code decodes to the course id, which is passed on as "course_id".
        assertEquals("3", detail.getStringExtra("course_id"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void anyOtherCodeIsShownAsTextAndAFrameWithoutACodeChangesNothing() throws WriterException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = open();
        TextView result = capture.findViewById(R.id.capture_result);
        Camera camera = capture.camera;

        // side 1 with an always-false test gives a frame with no dark pixel. Nothing decodes and
        // the result text stays empty.
        shadowOf(camera).invokePreviewCallback(frame(camera, 1, (x, y) -> false));
        assertEquals("", result.getText().toString());

        shadowOf(camera).invokePreviewCallback(textFrame(camera, "https://example.com/hello 你好"));
        // Content that is not a course code is shown word for word and starts no activity.
        assertEquals("https://example.com/hello 你好", result.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutTheCameraPermissionItAsksForItAndOpensTheCameraOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = open();
        ShadowActivity.PermissionsRequest request = shadowOf(capture).getLastRequestedPermission();
        // With the permission denied, opening asks for exactly CAMERA and leaves camera null.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNull(capture.camera);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // After granting, delivering the result with the same request code and arrays is what
        // opens the camera.
        capture.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(capture.camera);
    }
}
