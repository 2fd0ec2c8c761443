// Stand-in for the Banner 1.4.x library (com.youth.banner), which no registry serves: the click callback the app
// gives to Banner.setOnBannerClickListener.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    /** A tap on a page; position counts from 1 (the first image is 1). */
    void OnBannerClick(int position);
}
