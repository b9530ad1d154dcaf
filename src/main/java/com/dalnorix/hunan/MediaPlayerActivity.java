package com.dalnorix.hunan;

/**
 * The host of the full-screen player (media_player): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class MediaPlayerActivity extends CommonActivity {
}
