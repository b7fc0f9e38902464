// Stand-in for the Socialize social service SDK (com.socialize, not served): callback base; subclasses add their own handlers.
package com.socialize.listener.view;

public abstract class ViewAddListener {
}
