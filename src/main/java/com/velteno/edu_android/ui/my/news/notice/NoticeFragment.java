/*
 * Reuses AnnouFragment's notice list unchanged; newInstance only gives it its own type.
 */
package com.velteno.edu_android.ui.my.news.notice;

import com.velteno.edu_android.ui.my.news.annou.AnnouFragment;

/**
 * 系统通知：通知列表（fragment_annou / item_annou）
 */
public class NoticeFragment extends AnnouFragment {

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }
}
