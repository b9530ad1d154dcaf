/*
 * Event with no fields of its own; receiving its class is the whole message.
 */
package com.cyvenor.tv.live.data.model.eventModel;

import com.cyvenor.tv.base.core.event.EventMessage;

public class StationDataGetEvent extends EventMessage {
}
