package com.cyvotia.app408320.phonegap;

import android.app.Activity;
import android.content.Intent;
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
     * no animation. The empty result intent tells it from Back, which returns none.
     */
    @Override
    protected final void openSection(ModuleConfig section, int position)
    {
        activity.setResult(position, new Intent());
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
