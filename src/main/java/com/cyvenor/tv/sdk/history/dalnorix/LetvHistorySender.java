package com.cyvenor.tv.sdk.history.dalnorix;

/**
 * The LETV flavor's sender. How that box's launcher takes a history record is not in this tree, so
 * it hands nothing on, as DefaultHistorySender.
 */
public class LetvHistorySender extends DefaultHistorySender {
}
