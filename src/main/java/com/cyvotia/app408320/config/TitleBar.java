/*
 * Holds the colours and header choice that ConfigLoader parses, and sets up an activity's title
 * area. apply uses only the screen orientation, useHeaderImage and headerColor. The row colours
 * and textColor are read back through getters.
 */
package com.cyvotia.app408320.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app408320.R;

public final class TitleBar {

    private int sectionHeaderColor = Color.WHITE;
    private int titleBgColor = Color.BLACK;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    private boolean useHeaderImage;
    /**
     * Defaults to hex form, while ConfigLoader sets the "rgb(r,g,b)" form, so the format a reader
     * sees depends on whether a config was applied.
     */
    private String textColor = "#000000";
    private String headerImage;
    private int headerColor = Color.WHITE;

    public TitleBar() {
        useHeaderImage = false;
    }

    /**
     * The activity's layout has to contain R.id.titletext and R.id.titleimage, since both are used
     * without null checks. Landscape is tested first, so it hides the whole title area and goes
     * full screen even when a header image is configured.
     */
    public void apply(final Activity activity, final String name) {
        final TextView title = (TextView) activity.findViewById(R.id.titletext);
        final ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);
        final int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleImage.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (useHeaderImage == true) {
            title.setVisibility(View.GONE);
            // The picture shown is the bundled R.drawable.header resource.
            titleImage.setImageResource(R.drawable.header);
            titleImage.setVisibility(View.VISIBLE);
        } else {
            titleImage.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(name);
            // Only this text branch uses headerColor; the other two branches leave the title's
            // background untouched.
            title.setBackgroundColor(headerColor);
        }
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

    public void setSectionHeaderColor(int sectionHeaderColor) {
        this.sectionHeaderColor = sectionHeaderColor;
    }

    public void setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public int getRowDescColor() {
        return rowDescColor;
    }

    public void setRowDescColor(int rowDescColor) {
        this.rowDescColor = rowDescColor;
    }

    public int getRowTitleColor() {
        return rowTitleColor;
    }

    public void setRowTitleColor(int rowTitleColor) {
        this.rowTitleColor = rowTitleColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setUseHeaderImage(boolean useHeaderImage) {
        this.useHeaderImage = useHeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }
}
