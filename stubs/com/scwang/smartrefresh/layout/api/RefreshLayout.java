// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no registry serves: the
// layout as the listeners receive it, with the calls the app makes on SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmore(boolean success);

    /** Finishes the load and marks that there is no more data, as setLoadmoreFinished(true). */
    void finishLoadmoreWithNoMoreData();

    /** Starts a refresh as if pulled, when refresh is enabled. */
    void autoRefresh();

    void setEnableRefresh(boolean enable);

    /** Whether the list reaching its end while scrolling loads more on its own (a pull-up always can). */
    void setEnableAutoLoadmore(boolean enable);

    /** true: no more data, load-more is not called until this is set false again. */
    void setLoadmoreFinished(boolean finished);
}
