/*
 * Callbacks through which the detail request reports loaded course data or a failure.
 */
package com.velteno.edu_android.ui.detail;

import com.velteno.edu_android.model.bean.CourseDetail;

public interface DetailContract {
    interface DetailContractView{
        void onDetailLoaded(CourseDetail.DataBean dataBean);
        void onLoadFailed();
    }
}
