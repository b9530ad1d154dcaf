package com.dalnorix.hunan;

/**
 * The host of the detail page (page_detail): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class DetailActivity extends CommonActivity {
}
