package com.cyvenor.tv.h5.video.controller;

/**
 * What a page that shows the H5 player lets others do with it.
 */
public interface VideoController {
    void hideControls();
}
