package com.cyvenor.tv.ad.parse.model;

/**
 * The pre-roll: the video creatives played before the main video.
 */
public class FrontAdModel extends MidBaseAdModel {
}
