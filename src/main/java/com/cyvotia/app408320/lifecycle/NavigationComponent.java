/*
 * Keeps a HistoryStack of navigation targets plus the current target, and sends each target to the
 * right screen by its position. navigateTo pushes the target onto the history, except for
 * positions -101 and -100, then navigates. navigateToNext pops an entry and navigates to it
 * without pushing it again. prepareTarget pops an entry and only makes it current. load must run
 * first, because navigate pushes onto targetSource without a null check.
 */
package com.cyvotia.app408320.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;
import com.cyvotia.app408320.feed.FeedManager;
import com.cyvotia.app408320.messagepostage.MessagePostageActivity;
import com.cyvotia.app408320.history.HistoryEntry;
import com.cyvotia.app408320.history.HistoryStack;
import com.cyvotia.app408320.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends LifecycleComponent {
	private HistoryStack targetSource;
	private HistoryEntry currentTarget;
	
	@Override
	protected final boolean load(Context context) {
		this.targetSource = new HistoryStack();
		return true;
	}

	public final boolean navigateToNext(BaseActivity activity) {
		boolean navigated = false;
		if (targetSource != null) {
			// pop gives null when the history is empty, and then nothing happens and false is
			// returned.
			HistoryEntry entry = targetSource.pop();
			if (entry != null) {
				currentTarget = entry;
				navigate(activity, entry.key, entry.value, entry.position, false); //avoid re-adding
				navigated = true;
			}
		}
		return navigated;
	}
	
	/**
	 * Sets the current target without starting any navigation.
	 */
	public final boolean prepareTarget() {
		if (targetSource != null) {
			HistoryEntry entry = targetSource.pop();
			if (entry != null) {
				currentTarget = entry;
				return true;
			}
		}
		return false;
	}

	public final void navigateTo(BaseActivity activity, HistoryEntry entry) {
		navigateTo(activity, entry.key, entry.value, entry.position);
	}

	public final void navigateTo(BaseActivity activity, String key, String value, int position) {
		navigate(activity, key, value, position, true);
	}

	/**
	 * remember is also passed to FeedManager so feed and album loads know whether the step was
	 * recorded.
	 */
	private final void navigate(BaseActivity activity, String key, String value, int position, boolean remember) {
		// -101 is the message postage screen, -100 the PhoneGap screen
		if (remember && position != -101 && position != -100) {
			currentTarget = targetSource.push(key, value, position);
		}
		
		switch (position) {
			// For example, navigateTo(activity, "u", "s", -101) starts the message screen with "u"
			// as its URL extra and leaves the history and current target unchanged.
			case -101: {
				Intent intent = new Intent(activity, MessagePostageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("com.cyvotia.app408320.UiExtra.URL", key);
				activity.startActivity(intent);
				break;
			}
			case -100: {
				Intent intent = new Intent(activity, PhoneGapTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle extras = new Bundle();
				// value is passed as "section", and key is not used on this path.
				extras.putString("section", value);
				intent.putExtras(extras);
				// MainActivity opens the section tapped in that screen's drawer from the result.
				activity.startActivityForResult(intent, 100);
				break;
			}
			case R.id.feedview: {
				FeedManager.getInstance().loadFeed(activity, key, value, remember);
				break;
			}
			case R.id.albumview: {
				FeedManager.loadAlbum(activity, key, value, remember);
				break;
			}
			default: {
				// Any other position is taken as the id of a child view in the main flipper.
				AppManager.getInstance().getViewFlipperNavigator().showView(position);
				break;
			}
		}
	}

	public final HistoryEntry getCurrentTarget() {
		return currentTarget;
	}
}
