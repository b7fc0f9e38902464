// Stand-in for the Millennial Media ad SDK (com.millennialmedia.android, not served): a coloured box
// reading "Ad"; the constructor arguments and each callForAd are recorded, no ad is fetched.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Hashtable;

public class MMAdView extends TextView {
    public final String apid;
    public final String adType;
    public final int adHeight;
    public final Hashtable metadata;
    public int adCalls;

    public MMAdView(Activity activity, String apid, String adType, int height, Hashtable metadata) {
        super(activity);
        this.apid = apid;
        this.adType = adType;
        this.adHeight = height;
        this.metadata = metadata;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(0xFF000000);
        setBackgroundColor(0xFFFFD54F);
        if (metadata != null && metadata.get("height") != null) {
            setMinHeight(Integer.parseInt(metadata.get("height").toString()));
        }
    }

    public void callForAd() {
        adCalls++;
    }
}
