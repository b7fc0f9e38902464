/*
 * An empty final class with no fields or methods.
 */
package com.cyvotia.app408320.feed;

public final class FeedHelpers {
	
}
