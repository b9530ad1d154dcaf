package com.cyvenor.tv.sdk.attention.callback;

/**
 * The name the mine page's attention card uses for an AttentionObserver.
 */
public abstract class AttentionCallback extends AttentionObserver {
}
