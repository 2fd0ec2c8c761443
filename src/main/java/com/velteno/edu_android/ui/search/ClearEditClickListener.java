/*
 * Routes a click on the view it is set on (SearchActivity sets it on mImgX) to that activity's
 * clearEditText. The constructor is private, so create is the only way to build one.
 */
package com.velteno.edu_android.ui.search;

import android.view.View;

final class ClearEditClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    private ClearEditClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SearchActivity activity) {
        return new ClearEditClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.clearEditText(view);
    }
}
