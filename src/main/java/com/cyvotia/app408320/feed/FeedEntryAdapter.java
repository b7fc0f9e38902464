/*
 * Concrete adapter that inflates R.layout.feed_entry rows and fills the title, summary, author,
 * publication date and the audio, video and map icons from an Entity. Title, description and
 * author colors come from the app config's title bar settings, and the base class handles the
 * entry image.
 */
package com.cyvotia.app408320.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.util.StringUtils;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.image.callback.ImageLoadCallback;
import com.cyvotia.app408320.ui.ViewHolder;
import com.cyvotia.app408320.util.DateFormats;

public final class FeedEntryAdapter extends EntityListAdapter {

	public FeedEntryAdapter(final Context context,
			ImageLoadCallback imageCallback) {

		super(context, imageCallback);

	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public void bindViews(View row, ViewHolder holder) {
		// Views are looked up once per new row; bindEntity checks each one for null, so a layout
		// can leave any of these views out.
		holder.row = (ViewGroup) row.findViewById(R.id.list_row);
		holder.title = (TextView) row.findViewById(R.id.entryTitle);
		holder.description = (TextView) row.findViewById(R.id.entryDescription);
		holder.author = (TextView) row.findViewById(R.id.authorName);
		holder.pubDate = (TextView) row.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) row.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) row.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) row.findViewById(R.id.entryMovieIcon);

		// These colors are applied here when the row is created, and bindEntity applies them again
		// on every bind.
		holder.description.setTextColor(AppManager.getInstance().getConfig().getConfig()
				.getTitleBar().getRowDescColor());
		holder.title.setTextColor(AppManager.getInstance().getConfig().getConfig()
				.getTitleBar().getRowTitleColor());
		// The date text uses the fixed lightgray color resource, not a config value.
		holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public void bindEntity(ViewHolder holder, Entity entry) {

		// Each media icon is shown only when its URL is a non-null string, and the map icon
		// depends on the latitude alone.
		String entryAudioUrl = entry.getPlayableAudioUrl();
		String entryMovieUrl = entry.getPlayableVideoUrl();
		String entryGeoPointLat = entry.getGeoPointLat();
		
		AppConfig config = AppManager.getInstance().getConfig().getConfig();

		// Every branch below sets visibility both ways, because a reused row would otherwise keep
		// the previous entry's icons, author or date.
		if (holder.movieIcon != null) {
			if (!StringUtils.isNullString(entryMovieUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}

		if (holder.audioIcon != null) {
			if (!StringUtils.isNullString(entryAudioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.geoIcon != null) {
			if (!(StringUtils.isNullString(entryGeoPointLat))) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}

		if (holder.title != null) {
			holder.title.setText(entry.getTitle());
			holder.title.setTextColor(config.getTitleBar().getRowTitleColor());
		}
		if (holder.description != null) {
			holder.description.setText(entry.getSummary());
			holder.description.setTextColor(config.getTitleBar().getRowDescColor());
		}
		if (holder.author != null) {
			if (!StringUtils.isNullString(entry.getAuthorName())) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setTextColor(config.getTitleBar().getRowTitleColor());
				holder.author.setText(entry.getAuthorName());
			}
			else
				holder.author.setVisibility(View.GONE);
		}
		if (holder.pubDate != null) {
			if (entry.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				// The shared DateFormats.dateTimeFormat produces the date text.
				holder.pubDate.setText(DateFormats.dateTimeFormat.format(entry.getPubdate()));
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public ImageView getIconView(View row) {
		// The base class uses this view to show or hide the entry image.
		return (ImageView) row.findViewById(R.id.entryIcon);
	}

}
