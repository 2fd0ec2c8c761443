/*
 * Walks from the settings screen's about row into AboutUsActivity, checking the intent the row
 * starts, the version text shown, and that the back button closes the screen.
 */
package com.velteno.edu_android.ui.aboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.ui.my.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutRowInSettingsShowsTheVersionAndBackCloses() {
        Activity host = Robolectric.setupActivity(Activity.class);
        SettingsActivity.start(host, false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.rel_about).performClick();
        // Under Robolectric the click only records the intent. The about screen is then built from
        // that same intent, so it receives exactly what settings sent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("v.1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.findViewById(R.id.back).performClick();
        // isFinishing is true once finish() has been called, even though the activity has not been
        // destroyed yet.
        assertTrue(about.isFinishing());
    }
}
