// Stand-in for the Socialize social service SDK (com.socialize, not served): options for showActionBar.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
    private boolean addScrollView;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }
}
