/*
 * Exercises the profile screen in five areas: loading the profile from the server, changing the
 * avatar from gallery or camera through the crop screen, the permission gate in front of the
 * gallery, picking sex and birthday from dialogs, and rows that do nothing without a token. Each
 * test starts on a fresh test server with a seed user's token and mounted external storage, opens
 * the screen from a host activity and waits until the server's name is shown. Steps that return
 * results are driven by hand: the test takes each intent the screen started for a result, builds
 * or fakes the answer and feeds it back with receiveResult, in the order the screen expects.
 */
package com.velteno.edu_android.ui.my.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.model.bean.UserInfo;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    private SchoolServer server;
    private Application app;
    private String token;
    private MyInfoActivity info;

    /** xiaoming logged in; the screen opened as MyFragment opens it, with the server's profile shown. */
    @Before
    public void openInfo() {
        // Keeps the server handle so avatar URLs can be compared against its base URL.
        server = TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        token = TestServer.token("xiaoming");
        SpUtils.put(app, "token", token);
        // Reports external storage as mounted so the camera test can write its photo under the
        // external directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info = open();
    }

    private MyInfoActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MyInfoActivity.start(host);
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The profile arrives asynchronously; waiting for the name means the other fields have
        // been filled from the same response.
        Wait.until(() -> "王小明".equals(((TextView) activity.findViewById(R.id.tv_name)).getText().toString()));
        return activity;
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    private UserInfo serverInfo() {
        return ApiClient.createService(ApiService.class, token).getUserInfo().toBlocking().first().getData();
    }

    /** Taps a row and then a view of the dialog it shows. */
    private View dialogView(int row, int id) {
        info.findViewById(row).performClick();
        // The dialog appears only after the click is processed on the main looper, so the looper
        // is drained before ShadowDialog is asked.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void profileComesFromTheServer() {
        assertEquals("男", text(R.id.tv_sex));
        assertEquals("2017-05-20", text(R.id.tv_bir));
        assertEquals("每天进步一点点", text(R.id.tv_sign));
        assertEquals("一年级学生，喜欢数学。", text(R.id.tv_intro));
        assertEquals(server.url() + "img/avatar_xiaoming.png", SpUtils.get(app, "", ""));
        assertEquals("2017-05-20", SpUtils.get(app, "user_bir", ""));
        ImageView avatar = (ImageView) info.findViewById(R.id.header_icon);
        // The avatar is loaded from its URL in the background. The wait ends once a drawable other
        // than a plain BitmapDrawable is set, unlike the cropped bitmap shown directly in the
        // gallery test.
        Wait.until(() -> avatar.getDrawable() != null && !(avatar.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndShown() throws IOException {
        // Both storage permissions are granted up front so the gallery opens at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "picked.png");
        // A 40 by 30 image is used so that the square crop shows up as a change in size.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);

        dialogView(R.id.rel_header_icon, R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // The screen starts a chooser whose wrapped EXTRA_INTENT is the pick action, so the inner
        // intent is the one checked.
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Feeds the picked file back as if the gallery had returned it, which makes the screen
        // start the crop screen.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen is requested under code 102; its result is routed back by that code.
        assertEquals(102, crop.requestCode);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.confirm).performClick();
        // Passes the crop screen's own result code and intent back to the info screen, closing the
        // loop the platform would otherwise close.
        shadowOf(info).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.header_icon)).getDrawable()).getBitmap();
        // The 40 by 30 source comes back 30 by 30, a square at the shorter side.
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
        Wait.until(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = (String) SpUtils.get(app, "", "");
        assertEquals(serverInfo().getSmallAvatar(), avatar);
        // Downloads the stored avatar URL to prove that the server holds the cropped 30 by 30
        // upload, not the original.
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        try (InputStream in = served.getInputStream()) {
            BufferedImage image = ImageIO.read(in);
            assertEquals(30, image.getWidth());
            assertEquals(30, image.getHeight());
        }
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        dialogView(R.id.rel_header_icon, R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        // The camera is given a FileProvider URI. The test maps its last segment to a file in the
        // image folder under external storage and writes a picture there itself.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velteno.edu_android.fileProvider", output.getAuthority());
        File photo = new File(Environment.getExternalStorageDirectory(), "image/" + output.getLastPathSegment());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // A null result intent stands for a camera that wrote to EXTRA_OUTPUT, so the screen must
        // find the photo by the path it chose.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.getData());
    }

    @Test
    public void galleryOpensOnlyOncePermissionIsGranted() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        dialogView(R.id.rel_header_icon, R.id.tv_gallery).performClick();
        assertEquals(2, shadowOf(info).getLastRequestedPermission().requestCode);
        // Drains any intent already queued, so the null check below sees only starts caused by the
        // permission results.
        shadowOf(info).getNextStartedActivity();

        // With one of the two permissions denied nothing starts; only when both are granted does
        // the chooser open.
        info.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(info).getNextStartedActivity());

        info.onRequestPermissionsResult(2, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(info).getNextStartedActivity().getAction());
    }

    @Test
    public void sexAndBirthdayAreSavedAndShown() {
        dialogView(R.id.rel_sex, R.id.tv_female).performClick();
        // Sex is saved through the server first, so the test waits for the stored value before
        // checking the label.
        Wait.until(() -> "female".equals(SpUtils.get(app, "user_sex", "")));
        assertEquals("女", text(R.id.tv_sex));

        View year = dialogView(R.id.rel_bir, R.id.loop_year);
        View dialog = year.getRootView();
        // The year, month and day wheels are moved three, one and nine items; the asserted date is
        // what those moves select from the wheels' starting positions.
        drag(year, 3);
        drag(dialog.findViewById(R.id.loop_month), 1);
        drag(dialog.findViewById(R.id.loop_day), 9);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Wait.until(() -> "2003-02-10".equals(SpUtils.get(app, "user_bir", "")));
        assertEquals("2003-02-10", text(R.id.tv_bir));

        UserInfo saved = serverInfo();
        assertEquals("female", saved.getGender());
        assertEquals("2003-02-10", saved.getBirthday());
    }

    /** Drags a wheel up by the given number of items (7 show at once), slowly, so it does not fling. */
    private static void drag(View wheel, int items) {
        // With seven items visible, one item is a seventh of the height. For example, a 700-pixel
        // wheel gives a step of 100 and a start at y 600, and three items end the finger at y 300.
        float step = wheel.getHeight() / 7f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - step;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= items; i++) {
            // Moves are a second apart, so the release velocity stays near zero and the wheel
            // stops where the finger left it instead of flinging.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        long end = t + items * 1000 + 1000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, end, MotionEvent.ACTION_UP, x, y - items * step, 0));
        // Lets the wheel settle before the next wheel or the confirm button is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutATokenTheRowsOpenNothing() {
        // Clearing the stored token after the screen has loaded makes both rows decline to show a
        // dialog.
        SpUtils.put(app, "token", "");
        info.findViewById(R.id.rel_sex).performClick();
        info.findViewById(R.id.rel_header_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
