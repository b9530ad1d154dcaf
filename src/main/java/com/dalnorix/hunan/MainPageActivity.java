package com.dalnorix.hunan;

/**
 * The host of the main page (page_main): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class MainPageActivity extends CommonActivity {
}
