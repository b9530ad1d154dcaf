/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker2.enums.EventType;

public class Widget {
    private final String id;

    Widget(String id) {
        this.id = id;
    }

    public Event createEvent(EventType type) {
        return new Event(type);
    }
}
