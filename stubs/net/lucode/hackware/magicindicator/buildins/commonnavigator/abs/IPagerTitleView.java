// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a title in
// the CommonNavigator's row, told how far the pager has moved to or from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * leavePercent 0 is fully selected, 1 is fully left. leftToRight is true while the pager moves
     * toward the next page.
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent 0 is not selected at all, 1 is fully selected. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
