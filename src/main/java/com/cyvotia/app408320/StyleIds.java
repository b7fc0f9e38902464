/*
 * Holds a one-element array of attribute ids for the custom image view.
 */
package com.cyvotia.app408320;

public final class StyleIds {
	
    public static final int[] CustomImageView = {
        0x7f010000
    };
}
