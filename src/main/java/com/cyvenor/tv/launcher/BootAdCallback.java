/*
 * Lets the boot ad controller report ad progress back to its owner.
 */
package com.cyvenor.tv.launcher;

/**
 * 广告，引导页内部回调
 */
interface BootAdCallback {
    public void onAdFinished();

    public void onAdShown();

    public void onAdJump();
}
