/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.loader;

/** Raised when a native library of the core fails to load; an Error, as its callers catch it after Exception. */
public class LibLoadException extends Error {
    private final int errorCode;

    public LibLoadException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
