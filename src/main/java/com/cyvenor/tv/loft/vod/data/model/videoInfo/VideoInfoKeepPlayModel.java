package com.cyvenor.tv.loft.vod.data.model.videoInfo;

/**
 * The "keep playing" part of a video's info; the app reads none of its fields.
 */
public class VideoInfoKeepPlayModel {
}
