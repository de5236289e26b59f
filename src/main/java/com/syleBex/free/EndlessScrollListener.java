package com.syleBex.free;

import android.widget.AbsListView;

/**
 * Asks for the next page once the list is scrolled to its last item, once for each new item
 * count: a page that adds no items asks for nothing more.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

	private int page = 0;
	private int loadedCount = 0;

	public abstract void onLoadMore(int page, int totalItemsCount);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > loadedCount) {
			loadedCount = totalItemCount;
			page++;
			onLoadMore(page, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
