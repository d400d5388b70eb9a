// Stand-in for the InfiniteScroll library (com.github.pwittchen.infinitescroll), not served here.
package com.github.pwittchen.infinitescroll.library;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onScrolledToEnd once the list is scrolled down to its last item, once for each length
 * of the list. A list shorter than one request's worth of items has no more to load, so it never
 * calls.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private final int maxItemsPerRequest;
    private final LinearLayoutManager layoutManager;
    private int calledAtItemCount = -1;

    public InfiniteScrollListener(int maxItemsPerRequest, LinearLayoutManager layoutManager) {
        this.maxItemsPerRequest = maxItemsPerRequest;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        if (dy <= 0 || itemCount < maxItemsPerRequest || itemCount == calledAtItemCount) {
            return;
        }
        if (layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            calledAtItemCount = itemCount;
            onScrolledToEnd(layoutManager.findFirstVisibleItemPosition());
        }
    }

    public abstract void onScrolledToEnd(int firstVisibleItemPosition);
}
