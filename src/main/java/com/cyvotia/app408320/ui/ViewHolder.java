/*
 * Has no behaviour: callers set and read the public fields directly, and any field a row layout
 * does not fill stays null.
 */
package com.cyvotia.app408320.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app408320.feed.components.Entity;

/**
 * Holds the views of one list row, so the adapters look them up only once.
 */
public final class ViewHolder
{
	public ImageView icon, audioIcon, geoIcon, movieIcon;
	public ViewGroup row;
	public TextView title, description, author, pubDate, name;
	public Entity entity;
}
