package com.cyvotia.app408320.thumbnail.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app408320.activity.AlbumImageActivity;
import com.cyvotia.app408320.feed.components.Entity;
import com.cyvotia.app408320.thumbnail.ThumbnailAdapter;

/**
 * Handles when an image is clicked from a grid.
 */
public final class AlbumClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public AlbumClickListener(Context context) {
        this.context = context;
    }

    /**
     * The grid's adapter must be a ThumbnailAdapter or the cast throws. Position indexes its
     * entity list directly.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // cast to our adapter
        ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();

        // get clicked entity
        Entity entity = (Entity) adapter.getEntities().get(position);

        // open the image in its own activity
        Intent intent = new Intent(context, AlbumImageActivity.class);
        // These extra keys have to match the ones AlbumImageActivity reads.
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
