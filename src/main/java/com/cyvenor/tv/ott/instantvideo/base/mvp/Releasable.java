/*
 * A single hook that lets an owner free an object when it is done with it.
 */
package com.cyvenor.tv.ott.instantvideo.base.mvp;

public interface Releasable {
    void release();
}
