package com.cyvenor.tv.base.core.fragment;

/**
 * 频道Key
 */
public interface ChannelKey {

}
