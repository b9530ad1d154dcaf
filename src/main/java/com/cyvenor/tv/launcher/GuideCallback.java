/*
 * Lets the login guide tell its owner that it has ended.
 */
package com.cyvenor.tv.launcher;

/**
 * 登录引导的回调
 */
interface GuideCallback {
    void onGuideFinished();
}
