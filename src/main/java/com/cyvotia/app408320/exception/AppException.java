package com.cyvotia.app408320.exception;

/**
 * This is the base for exceptions thrown by the application.
 *
 */
public class AppException extends Exception {

    /**
     * Constructor for wrapping another throwable.
     *
     * @param t the throwable to wrap
     */
    public AppException(Throwable t) {
        // Keeps t as the cause, so its stack trace stays reachable through getCause().
        super(t);
    }

    /**
     * Default constructor.
     *
     */
    public AppException() {

    }
}
