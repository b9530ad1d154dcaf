package com.dalnorix.hunan;

/**
 * The my-media page of the builds with new feature 41 (AppFuncCfg.FUNCTION_NEW_FEATURE_41), which
 * the reservation list reports to there; it is MyMediaActivity's page.
 */
public class MyMediaActivityV2 extends MyMediaActivity {
}
