/*
 * A Robolectric test that walks the app's start-up path and records every screen. start runs the
 * local school server, points both API URLs at it, opens the launcher activity and advances past
 * the splash. It then follows each started activity, pages through the guide if it appears, and
 * fails unless the main screen is reached. show builds an activity, settle waits until its text
 * stops changing, and save writes a numbered PNG and prints the visible text.
 */
package com.velteno.edu_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import school.SchoolServer;

/**
 * The start: runs the app in Robolectric against the school server stand-in on this machine, from the manifest's
 * launcher entry, and follows each screen it starts (splash, the guide on a first run, the main screen), printing
 * each screen's visible text and saving it to target/screens/NN-Activity.png. The README's Start section runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Counts saved screens across the run. save pre-increments it, so the first file is numbered
     * 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        System.setProperty("edu.api.url", server.url());
        System.setProperty("wechat.api.url", server.url());
        System.out.println("School server stand-in at " + server.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // The splash moves on after 1.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            activity = show(next(activity));
            if (activity instanceof com.velteno.edu_android.ui.guide.GuideActivity) {
                // Swipe through the guide's pages, then tap the last one.
                ViewPager pager = activity.findViewById(R.id.guide_view_pager);
                // The loop starts at page 1 because show already saved page 0, and setCurrentItem
                // without smooth scrolling shows each page at once.
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    save(activity);
                }
                tap(pager);
                activity = show(next(activity));
            }
            if (!(activity instanceof com.velteno.edu_android.ui.MainActivity)) {
                throw new AssertionError("the start did not reach the main screen");
            }
        } finally {
            // The server is stopped in finally, so a failing step doesn't leave it running.
            server.stop();
        }
    }

    private Activity show(Intent intent) throws Exception {
        // The class comes from the intent's component, so every intent passed here must name an
        // explicit component.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(activity);
        save(activity);
        return activity;
    }

    private static Intent next(Activity from) {
        // Each call takes one recorded started intent off the list, so a screen that starts
        // nothing fails here with its own name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    /** Runs the main looper until the screen's text stays the same for half a second (at most 10 s). */
    private static void settle(Activity activity) throws InterruptedException {
        String last = null;
        long stableSince = System.currentTimeMillis();
        long deadline = stableSince + 10_000;
        // For example, if the text changes at 0.3 s and then holds, this returns near 0.8 s. Text
        // that keeps changing runs until the 10 s deadline, and the method returns without
        // failing.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 500) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Only shown, non-empty TextViews with some part inside the window are listed, so
        // off-screen pager pages are left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private void save(Activity activity) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // Numbers have two digits; for example, the third saved screen, if a GuideActivity,
        // becomes target/screens/03-GuideActivity.png.
        File file = new File(String.format("target/screens/%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = texts(decor, new StringBuilder()).toString();
        System.out.println("Screen " + file + ":\n" + (text.isEmpty() ? "  (no text)\n" : text));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Both events share one down time, and the 50 ms gap keeps the release inside a tap rather
        // than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the work the touch posted, such as the view's click handling, before the
        // caller looks for a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
