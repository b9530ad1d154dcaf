/*
 * Page switches and the failure notice the startup flow asks of its host.
 */
package com.cyvenor.tv.launcher;

/**
 * 启动以及广告等界面，功能的控制
 */

public interface StartNavigator {

    void showNextPage();

    void showHomePage();

    void onStartFailed();
}
