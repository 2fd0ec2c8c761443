/*
 * Exercises the settings screen as its two callers open it: from the "my" page through
 * SettingsActivity.start(context, false), and from the detail screen through
 * startActivityForResult with the "from_detail" extra. The tests cover the network switch, which
 * is stored in default preferences and reported back as the activity result. They also cover the
 * cache-size label and its clear action, logout with the token revoked on the server, and the
 * cases where the exit button is hidden. setUp builds a plain host Activity whose shadow records
 * started intents, so each open helper builds the screen from the next recorded intent.
 */
package com.velteno.edu_android.ui.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.Wait;
import com.velteno.edu_android.network.ApiClient;
import com.velteno.edu_android.network.ApiService;
import com.velteno.edu_android.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.adapter.rxjava.HttpException;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context app;
    private Activity host;

    @Before
    public void setUp() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.setupActivity(Activity.class);
    }

    /** As MyFragment opens it: SettingsActivity.start(context, false). */
    private SettingsActivity openFromMy() {
        SettingsActivity.start(host, false);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** As DetailActivity opens it: for result 0 with "from_detail" true. */
    private SettingsActivity openFromDetail() {
        Intent intent = new Intent();
        intent.setClass(host, SettingsActivity.class);
        intent.putExtra("from_detail", true);
        // Request code 0 and the boolean extra match how the detail screen starts settings.
        // Building from the recorded intent keeps those extras.
        host.startActivityForResult(intent, 0);
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String logIn() {
        return TestServer.token("xiaoming");
    }

    @Test
    public void networkSwitchIsStoredAndOnlyOnReportsOkToDetail() {
        SettingsActivity settings = openFromDetail();
        View netSwitch = settings.findViewById(R.id.net_switch);

        // The first click turns the switch on: "net_switch" becomes true and the result becomes
        // RESULT_OK. Each read passes the opposite of the expected value as its default, so a
        // missing key fails the check.
        netSwitch.performClick();
        assertEquals(true, SpUtils.getDefault(app, "net_switch", false));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The second click turns the switch off and sets RESULT_CANCELED. The detail screen sees
        // OK only while the switch is left on.
        netSwitch.performClick();
        assertEquals(false, SpUtils.getDefault(app, "net_switch", true));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());

        // Opened again, the switch shows the stored state.
        SpUtils.putDefault(app, "net_switch", true);
        assertTrue(((CompoundButton) openFromMy().findViewById(R.id.net_switch)).isChecked());
    }

    @Test
    public void cacheSizeIsShownAndClearingEmptiesTheCache() throws IOException {
        // Writes one 2048-byte file into the cache dir. The label is expected to read 2048 / 1024
        // = "2KB", and "0B" after clearing.
        File cached = new File(app.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingsActivity settings = openFromMy();
        TextView size = settings.findViewById(R.id.cache_size);
        assertEquals("2KB", size.getText().toString());

        // The clear runs synchronously: the toast, the label and the file are checked straight
        // after the click, with no wait.
        settings.findViewById(R.id.rel_cache).performClick();

        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndClearsTheStore() {
        // Both the token and the nickname are stored, so the test can check that logout empties
        // each key.
        String token = logIn();
        SpUtils.put(app, "token", token);
        SpUtils.put(app, "user_nick_name", "xiaoming");
        SettingsActivity settings = openFromMy();
        View exit = settings.findViewById(R.id.btn_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        // Logout goes through the server, and the screen finishing is the sign that the call has
        // returned.
        Wait.until(settings::isFinishing);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // No log line under the SettingsActivity tag may contain the token.
        assertTrue(ShadowLog.getLogsForTag("SettingsActivity").stream().noneMatch(log -> log.msg.contains(token)));
        assertEquals("", SpUtils.get(app, "token", ""));
        assertEquals("", SpUtils.get(app, "user_nick_name", ""));
        // The revoked token must now be rejected. getUserInfo with it is expected to throw
        // HttpException with code 401, and reaching fail() means the server still accepts it.
        try {
            ApiClient.createService(ApiService.class, token).getUserInfo().toBlocking().first();
            fail("the old token still works");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void exitIsHiddenWithoutATokenAndWhenOpenedFromDetail() {
        // With no stored token the exit button is INVISIBLE, not GONE. With a token it is still
        // hidden when the screen is opened from detail.
        assertEquals(View.INVISIBLE, openFromMy().findViewById(R.id.btn_exit).getVisibility());

        SpUtils.put(app, "token", logIn());
        assertEquals(View.INVISIBLE, openFromDetail().findViewById(R.id.btn_exit).getVisibility());
    }
}
