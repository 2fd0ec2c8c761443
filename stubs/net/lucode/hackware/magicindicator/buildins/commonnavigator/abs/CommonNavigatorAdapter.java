// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: what the
// CommonNavigator asks of the app, one title view per page and one indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Unlike the library's adapter, this one has no notifyDataSetChanged.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** The title of page index; the navigator adds it to its row as a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the row of titles, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
