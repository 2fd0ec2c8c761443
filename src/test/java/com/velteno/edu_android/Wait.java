/*
 * Polls a condition, running the main looper before each check, until the condition holds or ten
 * seconds have passed.
 */
package com.velteno.edu_android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: results of background calls are delivered there. */
public final class Wait {

    private Wait() {
    }

    /**
     * The looper is drained before every check, so results already posted count on the first pass.
     * The deadline is checked only after a failed check. Between passes, a 10 ms sleep lets
     * background threads post their results.
     */
    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before failing, so the test runner can still see
                // it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
