// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the mark
// the CommonNavigator draws under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    /** The bounds of each title in the row, in the indicator's own coordinates, after each layout. */
    void onTitleBounds(List<Rect> titleBounds);

    /**
     * Unlike the library's indicator, this gets no page-selected or scroll-state calls.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
