package com.cyvenor.tv.base.core.event;

/**
 * An event posted on the EventBus: a tag, the time it was made and its data. Subclasses narrow
 * getData to their data type.
 */
public class EventMessage {
    protected String tag;
    protected long timeStamp;
    protected Object data;

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
