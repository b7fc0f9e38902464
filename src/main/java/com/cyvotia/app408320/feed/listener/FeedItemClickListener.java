/*
 * Opens WebViewActivity when a row in a list backed by FeedEntryAdapter is clicked, passing the
 * adapter's title under "url" and the clicked entity's URL under "entry_url".
 */
package com.cyvotia.app408320.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app408320.activity.WebViewActivity;
import com.cyvotia.app408320.feed.FeedEntryAdapter;
import com.cyvotia.app408320.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Any adapter other than FeedEntryAdapter throws ClassCastException here.
		FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
		Intent myintent = new Intent(this.context, WebViewActivity.class);
		myintent.putExtra("url", adapter.getTitle());
		Entity e = (Entity) adapter.getEntities().get(position);
		// The entry_url extra is left out when the entity at this position is null.
		if(!(e == null))
			myintent.putExtra("entry_url",e.getUrl());
		context.startActivity(myintent);
	}
}
