/*
 * Marker interface with no methods, implemented by login state sources.
 */
package com.cyvenor.tv.sdk.usercenter.impl;

public interface LoginStateSource {}
