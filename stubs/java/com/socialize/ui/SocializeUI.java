// Stand-in for the Socialize social service SDK (com.socialize, not served): showActionBar returns the
// given layout with a plain "Like / Comment / Share" bar under it; nothing is sent anywhere. The calls
// are recorded in public fields.
package com.socialize.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.ui.actionbar.ActionBarOptions;
import com.socialize.ui.actionbar.OnActionBarEventListener;

public class SocializeUI {
    private static final SocializeUI instance = new SocializeUI();

    public String consumerKey;
    public String consumerSecret;
    public String facebookAppId;
    public String actionBarEntityKey;
    public String commentEntityKey;

    public static SocializeUI getInstance() {
        return instance;
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * options and listener are ignored in this stub, so setAddScrollView has no effect and no bar
     * event reaches the listener, unlike the real action bar, which applies both.
     */
    public View showActionBar(Activity activity, int layoutId, String entityKey, ActionBarOptions options, OnActionBarEventListener listener) {
        actionBarEntityKey = entityKey;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View content = LayoutInflater.from(activity).inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFF2B3A4A);
        String[] labels = {"Like", "Comment", "Share"};
        for (String label : labels) {
            TextView button = new TextView(activity);
            button.setText(label);
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 12, 0, 12);
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Opens nothing in this stub, unlike the real call, which shows the comment screen; entityName
     * and entityKeyIsUrl are ignored.
     */
    public void showCommentView(Activity activity, String entityKey, String entityName, boolean entityKeyIsUrl) {
        commentEntityKey = entityKey;
    }
}
