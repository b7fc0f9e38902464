package com.cyvotia.app408320.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {

	private EntityListAdapter adapter;
	
	public FeedScrollListener(EntityListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// During scrolling, updates are held back, and on idle a paused adapter is resumed and
		// refreshed once.
		if (scrollState != SCROLL_STATE_IDLE) {
			adapter.setEnabled(false);
		} else {
			adapter.setEnabled(true);
			
			if (adapter.isPaused()) {
				adapter.resume();
				
				adapter.notifyDataSetChanged();
			}
		}
	}
}
