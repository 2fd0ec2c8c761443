/*
 * Shared helpers for the search tests. openSearch starts SearchActivity through its own start
 * method from a plain host activity, then waits until the hot tags have loaded. submit fills the
 * keyword field, taps the button and returns the intent that was started, if any. row gives a
 * laid-out item view to tap, while rows binds every adapter position into a fresh holder to read
 * its text.
 */
package com.velteno.edu_android.ui.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteno.edu_android.R;
import com.velteno.edu_android.Wait;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the search screens as the app does and reads their lists. */
final class SearchTestSupport {

    private SearchTestSupport() {
    }

    /** Opens the search page as the home page does and waits for the hot tags from the server. */
    static SearchActivity openSearch() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // start() builds the intent the app would send. Robolectric records it on the host's
        // shadow instead of launching, and it is then built into a real activity.
        SearchActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView hot = search.findViewById(R.id.recycler_hot);
        // Hot tags arrive asynchronously. Waiting for a non-empty adapter means a server with no
        // hot tags would leave this waiting until Wait gives up.
        Wait.until(() -> hot.getAdapter().getItemCount() > 0);
        return search;
    }

    /** Types a keyword and taps the search button; returns the screen it starts, if any. */
    static Intent submit(Activity screen, String keyword) {
        ((TextView) screen.findViewById(R.id.search_edit)).setText(keyword);
        screen.findViewById(R.id.btn_search).performClick();
        // The returned intent is removed from the shadow's queue. null means the tap started
        // nothing, which tests use to detect a refused keyword.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A row of a list as it is on the screen (after a layout pass), to tap it. */
    static View row(RecyclerView list, int position) {
        // A 720-pixel exact width and an unspecified height let every row be laid out. Without
        // this pass, findViewHolderForAdapterPosition can return null and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of each row of a list, top to bottom, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a detached holder of its own view type, so every item is
            // read whether or not it would be on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** The search history the search page shows. */
    static List<String> history(SearchActivity search) {
        return rows(search.findViewById(R.id.recycler_history), R.id.history_text);
    }
}
