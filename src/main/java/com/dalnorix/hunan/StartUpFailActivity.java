package com.dalnorix.hunan;

/**
 * The host of the start-up failure page (page_start_up_fail): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class StartUpFailActivity extends CommonActivity {
}
