package com.dalnorix.hunan;

/**
 * The host of the start page (page_splash): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class LaunchActivity extends CommonActivity {
}
