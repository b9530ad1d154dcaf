/*
 * Event carrying only a type chosen from the four EventType constants; mEventType is null until
 * set, so receivers must handle that case.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;

public class EmptyEvent extends EventMessage {
    public enum EventType { TYPE_START_TIP_TASK, TYPE_FETCH_SHOW_CATEGORY_LIST, TYPE_FETCH_SHOW_CHANNEL_INFO, TYPE_FETCH_SHOW_PLAYBILL }

    private EventType mEventType;

    public EventType getEventType() {
        return mEventType;
    }

    public void setEventType(EventType eventType) {
        mEventType = eventType;
    }
}
