package com.cyvotia.app408320.callback;

/**
 * Interface used to easily handle callbacks that return a String
 * parameter of some sort.
 *
 */
public interface StringCallback {
    /**
     * Accept the string as indicated by the interface.
     *
     * @param s The string passed in by the caller of this interface.
     */
    void accept(final String s);
}
