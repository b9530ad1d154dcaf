/*
 * Marker type for the listener that MgLabReporter holds weakly.
 */
package com.cyvenor.tv.channel.auth.lab;

public interface ViewCallback {

}
