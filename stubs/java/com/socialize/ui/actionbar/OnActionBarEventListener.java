// Stand-in for the Socialize social service SDK (com.socialize, not served): the listener type showActionBar accepts.
package com.socialize.ui.actionbar;

public interface OnActionBarEventListener {
}
