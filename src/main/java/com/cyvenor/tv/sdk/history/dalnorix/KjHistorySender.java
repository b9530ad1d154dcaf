package com.cyvenor.tv.sdk.history.dalnorix;

/**
 * The KJ flavor's sender. How that box's launcher takes a history record is not in this tree, so
 * it hands nothing on, as DefaultHistorySender.
 */
public class KjHistorySender extends DefaultHistorySender {
}
