/*
 * Shows a modal alert with the given message, an "Error" title and one OK button that dismisses
 * it. Back cannot cancel it. Any exception while building or showing the alert is reported and
 * swallowed, so callers never see a failure.
 */
package com.cyvotia.app408320.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app408320.R;
import com.cyvotia.app408320.exception.ExceptionReporter;

/**
 * Show error dialogs to the user.
 */
public final class ErrorDialog {
	public static final void show(Context context, CharSequence message) {
		try {
			AlertDialog.Builder bld = new AlertDialog.Builder(context);
			bld.setMessage(message).setTitle("Error").setIcon(	R.drawable.error).setCancelable(false)
					.setPositiveButton("OK", new DismissListener());
			AlertDialog dialog = bld.create();
			dialog.show();
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}
}
