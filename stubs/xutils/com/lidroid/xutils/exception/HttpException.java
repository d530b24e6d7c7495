/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement of only the members this app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A request that could not connect or got an HTTP error status.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status, or 0 when no answer came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
