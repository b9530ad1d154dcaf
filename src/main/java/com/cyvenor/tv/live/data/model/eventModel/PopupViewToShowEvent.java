package com.cyvenor.tv.live.data.model.eventModel;

/**
 * Asks the popup views to fetch and show their data; its EventType is the one of EmptyEvent.
 */
public class PopupViewToShowEvent extends EmptyEvent {
}
