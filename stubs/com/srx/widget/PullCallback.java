// Small working replacement of the PullToLoadView library's PullCallback (library not served): what the list asks its owner.
package com.srx.widget;

public interface PullCallback {
    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
