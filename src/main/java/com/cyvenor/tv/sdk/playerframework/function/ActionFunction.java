/*
 * Player function for choosing an episode and moving to the next or previous item.
 */
package com.cyvenor.tv.sdk.playerframework.function;

public interface ActionFunction extends PlayerFunction {

    /**
     * 选集操作
     */
    public void showEpgView();

    /**
     * 切换下一个
     */
    public void switchToNext();

    /**
     * 切换上一个
     */
    public void switchToPrevious();

}
