/*
 * Empty abstract class with no members; subclasses inherit nothing from it.
 */
package com.cyvotia.app408320.ui;

public abstract class OnSizeChangeListener {
}
