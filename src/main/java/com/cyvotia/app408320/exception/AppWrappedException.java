package com.cyvotia.app408320.exception;

/**
 * This is a generic exception for wrapped exceptions.
 *
 */
public final class AppWrappedException extends AppException  {

    /**
     * Leaves the cause unset.
     */
    public AppWrappedException() { }

    /**
     * Wraps throwable as the cause.
     */
    public AppWrappedException(Throwable throwable) {
        super(throwable);
    }
}
