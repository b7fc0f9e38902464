package com.cyvotia.app408320;

/**
 * Declares no fields or methods.
 */
public final class EmptyHolder
{
}
