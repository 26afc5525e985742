// Small working replacement of the PullToLoadView library's view (library not served): a RecyclerView in a SwipeRefreshLayout that asks for more items near the end.
package com.srx.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToLoadView extends FrameLayout {
    /** onLoadMore is asked for once the last visible item is this close to the end. */
    private static final int LOAD_MORE_THRESHOLD = 3;

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final ProgressBar mLoadMoreProgress;
    private PullCallback mPullCallback;
    private boolean mLoadMoreEnabled;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadMoreProgress = new ProgressBar(context);
        mLoadMoreProgress.setVisibility(GONE);
        addView(mLoadMoreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (mPullCallback != null) {
                mPullCallback.onRefresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mPullCallback == null || !mLoadMoreEnabled || mPullCallback.isLoading()
                        || mPullCallback.hasLoadedAllItems()
                        || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                // GridLayoutManager is a LinearLayoutManager too.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = manager.findLastVisibleItemPosition();
                if (last != RecyclerView.NO_POSITION && last >= manager.getItemCount() - LOAD_MORE_THRESHOLD) {
                    mLoadMoreProgress.setVisibility(VISIBLE);
                    mPullCallback.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** A setter: whether scrolling near the end asks for more items. */
    public void isLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setPullCallback(PullCallback pullCallback) {
        mPullCallback = pullCallback;
    }

    /** Shows the refresh spinner and asks for the first page at once. */
    public void initLoad() {
        mSwipeRefreshLayout.setRefreshing(true);
        mPullCallback.onRefresh();
    }

    public void setComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadMoreProgress.setVisibility(GONE);
    }
}
