/*
 * Read-only accessors that a short-video list item exposes: its ids, dispatch URL, image and
 * display name.
 */
package com.cyvenor.tv.shortvideo.data.model;

public interface IShortVideoContentItem {
    String getClipId();

    String getDispatchUrl();

    String getPlId();

    String getShowImage();

    String getShowName();

    String getVid();

    String getVideoId();
}
