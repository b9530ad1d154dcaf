/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.global;

import java.util.ArrayList;
import java.util.List;

public class GlobalReleaseTracker {
    private static final List<String> RELEASED = new ArrayList<>();

    public static synchronized void trackRelease(String id) {
        RELEASED.add(id);
    }
}
