package com.cyvotia.app408320.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app408320.config.ModuleConfig;
import com.cyvotia.app408320.sections.SectionClickListener;

public final class PhoneGapFinishHandler extends SectionClickListener
{
    public PhoneGapFinishHandler(Activity context, View adView)
    {
        super(context, adView);
    }

    /**
     * A section click closes the screen, returning the clicked position as the result code, with
     * no animation.
     */
    @Override
    protected final void openSection(ModuleConfig section, int position)
    {
        activity.setResult(position);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
