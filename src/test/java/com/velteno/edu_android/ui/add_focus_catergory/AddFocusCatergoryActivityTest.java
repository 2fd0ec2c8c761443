/*
 * Checks that AddFocusCatergoryActivity is declared in the manifest and fills each grade group's
 * TagFlowLayout with its labels. Selecting one tag in two groups and pressing confirm must show
 * the chosen labels in a snackbar.
 */
package com.velteno.edu_android.ui.add_focus_catergory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddFocusCatergoryActivityTest {

    private static TextView tag(AddFocusCatergoryActivity activity, int layoutId, int position) {
        // Position counts from 0 among the layout's children. The cast assumes every tag view is a
        // TextView.
        return (TextView) ((TagFlowLayout) activity.findViewById(layoutId)).getChildAt(position);
    }

    @Test
    public void theRegisteredScreenShowsTheTagsAndConfirmShowsTheSelectedLabels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFocusCatergoryActivity.class);
        // A non-null resolve result shows the activity is declared in the manifest, not just that
        // the class exists.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AddFocusCatergoryActivity activity = Robolectric.buildActivity(AddFocusCatergoryActivity.class, intent).setup().get();

        assertEquals(3, ((TagFlowLayout) activity.findViewById(R.id.tag_layout_garden)).getChildCount());
        assertEquals(7, ((TagFlowLayout) activity.findViewById(R.id.tag_layout_primary)).getChildCount());
        assertEquals("幼儿园", tag(activity, R.id.tag_layout_garden, 1).getText().toString());
        assertEquals("大四", tag(activity, R.id.tag_layout_college, 3).getText().toString());

        // Tag views are clicked directly, so the layout's own click handling sets the selection
        // that the next assert reads.
        tag(activity, R.id.tag_layout_garden, 1).performClick();
        tag(activity, R.id.tag_layout_senior, 3).performClick();
        assertTrue(tag(activity, R.id.tag_layout_senior, 3).isSelected());
        activity.findViewById(R.id.confirm).performClick();
        // The looper is drained so the snackbar is actually shown before its text view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        // The labels are joined with no separator, in group order. The kindergarten-group tag at
        // position 1 comes first, so its text starts the string, followed by the senior-group tag
        // at position 3.
        assertEquals("幼儿园高考", snackbar.getText().toString());
    }
}
