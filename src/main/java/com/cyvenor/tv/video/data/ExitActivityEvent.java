package com.cyvenor.tv.video.data;

import com.cyvenor.tv.base.core.event.EventMessage;

/**
 * Asks the brief VOD player page to close.
 */
public class ExitActivityEvent extends EventMessage {
}
