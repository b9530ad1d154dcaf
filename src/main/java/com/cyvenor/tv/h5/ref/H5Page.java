package com.cyvenor.tv.h5.ref;

/**
 * A page of the H5 module that a presenter holds through WeakRefHolder.
 */
public interface H5Page {
}
