/*
 * Checks where the splash goes after its delay: on the first launch it opens GuideActivity and
 * stores first_in as false, and on later launches it opens MainActivity. Time is driven by idling
 * the main looper, so the 1500 ms delay is checked on both sides: nothing at 1499 ms, the guide at
 * 1500. launch is also used by GuideActivityTest to reach the guide.
 */
package com.velteno.edu_android.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.velteno.edu_android.TestServer;
import com.velteno.edu_android.ui.MainActivity;
import com.velteno.edu_android.util.SpUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private SplashActivity splash;

    @Before
    public void setUp() {
        TestServer.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /** As Android starts the app: the manifest's launcher entry; returns the screen the splash opens. */
    static Intent launch(Application app) {
        // Resolves the launcher entry from the manifest, and the next assert fails if the splash
        // is not that entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Returns the one recorded start, which is the screen the splash chose after its 1500 ms.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuideAfterOneAndAHalfSecondsAndClearsTheFlag() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long launched = SystemClock.uptimeMillis();
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // setup may itself advance the clock, so idling for launched + 1499 minus the current
        // uptime lands exactly at 1499 ms after launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched + 1499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(GuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With default true, get returns false only if the splash actually stored the flag.
        assertEquals(false, SpUtils.get(app, "first_in", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesGoStraightToTheMainScreen() {
        assertEquals(GuideActivity.class.getName(), launch(app).getComponent().getClassName());

        // The second launch in the same test sees the first_in value stored by the first and so
        // skips the guide.
        assertEquals(MainActivity.class.getName(), launch(app).getComponent().getClassName());
    }
}
