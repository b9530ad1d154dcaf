package com.dalnorix.hunan;

/**
 * The host of the pop-up messages from outside the app (page_outside_message): its own activity, so that the manifest gives it its own task and launch mode.
 */
public class ExternalDiaLogActivity extends CommonActivity {
}
