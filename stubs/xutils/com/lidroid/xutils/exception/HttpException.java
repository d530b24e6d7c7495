/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: a small working
 * replacement of only the members this app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A request that could not connect or got an HTTP error status.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
