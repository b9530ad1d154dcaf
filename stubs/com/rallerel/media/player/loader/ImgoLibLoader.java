/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.loader;

/** The native imgo libraries are not available: nothing is ever loaded. */
public class ImgoLibLoader {
    private static final ImgoLibLoader INSTANCE = new ImgoLibLoader();

    public static ImgoLibLoader getInstance() {
        return INSTANCE;
    }

    public boolean isAllPlayerLibLoaded() {
        return false;
    }

    public boolean isDsLibLoaded() {
        return false;
    }
}
