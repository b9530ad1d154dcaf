/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.Operation;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final EventType type;
    private final Map<String, String> props = new HashMap<>();
    private Operation operation;

    Event(EventType type) {
        this.type = type;
    }

    public void addProp(Key key, String value) {
        props.put(key.getKeyId(), value);
    }

    public void addProp(String key, String value) {
        props.put(key, value);
    }

    public void setOperationMethod(Operation operation) {
        this.operation = operation;
    }
}
