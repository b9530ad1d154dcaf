package com.cyvenor.tv.third.common.wtcl;

/**
 * Marker type with no methods; WtclCarManager only stores the instance it is given.
 */
public interface WtclCarListener {

}
