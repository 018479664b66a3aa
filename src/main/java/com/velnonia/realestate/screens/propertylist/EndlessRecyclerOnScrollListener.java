/*
 * Drives paging for a RecyclerView. The scroll callback compares the layout manager's item count
 * with the count recorded once the last page landed, and a loading flag blocks new requests until
 * that count grows. Hosts call reset when the list is replaced so paging restarts from page 1.
 */
package com.velnonia.realestate.screens.propertylist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number once the list is scrolled to within a few rows of
 * its end, and not again until that page has added rows.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows that may remain past the last visible one and still trigger a load; with 20 items and
     * last visible index 18, 18+2 >= 20 fires.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private int previousTotal = 0;
    /**
     * Starts true, so the first scroll with rows records their count in previousTotal before any
     * load can fire.
     */
    private boolean loading = true;
    /**
     * Page 1 is assumed already loaded, so the first onLoadMore passes 2.
     */
    private int currentPage = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // A page that adds no rows leaves loading true, so no further page is requested until
        // reset.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && totalItemCount > 0 && lastVisibleItem + VISIBLE_THRESHOLD >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /**
     * Without this, after the list is cleared previousTotal stays above the new count and loading
     * never clears.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    public abstract void onLoadMore(int current_page);
}
