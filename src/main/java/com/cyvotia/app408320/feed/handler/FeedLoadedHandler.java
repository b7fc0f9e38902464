/*
 * Binds a loaded feed to its list. It takes the URL, list view ID and section container ID from
 * the message bundle, stops the section's progress indicator, and looks the feed up in the feed
 * store by URL. Its entries then go to the adapter.
 */
package com.cyvotia.app408320.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.feed.EntityListAdapter;
import com.cyvotia.app408320.feed.FeedScrollListener;
import com.cyvotia.app408320.feed.components.Feed;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
	private EntityListAdapter adapter;
	private int position;
	private FeedScrollListener scrollListener;

	public FeedLoadedHandler(EntityListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void handle(BaseActivity activity, Message message) {
		Bundle bundle = message.getData();
		String url = bundle.getString("url");
		int view = bundle.getInt("view");
		int sectionView = bundle.getInt("section_view");

		DebugLoggerComponent.getLogger().info("Feed [" + url + "] loaded");
		
		AbsListView feedView = (AbsListView) activity.findViewById(view);
		View sectionContainer = activity.findViewById(sectionView);
		// The refresh button and progress bar are looked up inside the section container, not the
		// whole activity, and either may be absent.
		View refreshButton = sectionContainer.findViewById(R.id.slider_refresh);
		if (refreshButton != null) refreshButton.setVisibility(View.VISIBLE);
		
		View progressBar = sectionContainer.findViewById(R.id.slider_progress);
		if (progressBar != null) progressBar.setVisibility(View.GONE);
		
		// The message carries only the URL, so the feed is fetched from the store here; a null
		// result takes the error branch.
		Feed feed = AppManager.getInstance().getFeeds().getFeedStore().getFeed(url);

		// A new FeedScrollListener is attached on every message, replacing the list's previous
		// one, even when the feed turns out to be missing.
		this.scrollListener = new FeedScrollListener(this.adapter);
        feedView.setOnScrollListener(this.scrollListener);

		if (feed != null) {
			this.adapter.setFeed(feed);
			this.adapter.setTitle(url);
			List entities = feed.getEntries();

			// An empty or null entry list is only logged; the adapter still receives it below.
			if (entities == null || entities.size() == 0) {
				DebugLoggerComponent.getLogger().warn("No entries for feed [" + url + "]");
			}

			this.adapter.setEntities(entities);
			this.adapter.reset();
			this.adapter.notifyDataSetChanged();

			feedView.setAdapter(this.adapter);
			
			// A negative position skips switching the flipper; the error branch below uses the
			// same check.
			if (this.position >= 0) {
				AppManager.getInstance().getViewFlipperNavigator().showView(this.position);
			}
		} else {
			DebugLoggerComponent.getLogger().error("No reference for feed [" + url + "]");

			if (this.position >= 0) {
				AppManager.getInstance().getViewFlipperNavigator().showView(R.id.errorview);
			}
		}
	}
}
