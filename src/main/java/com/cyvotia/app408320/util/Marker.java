/*
 * Empty interface; implementing it adds a type but no behaviour.
 */
package com.cyvotia.app408320.util;

public interface Marker {
}
