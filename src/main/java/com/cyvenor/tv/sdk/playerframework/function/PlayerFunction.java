package com.cyvenor.tv.sdk.playerframework.function;

/**
 * 播放器功能的标记接口
 */
public interface PlayerFunction {
// 子接口：ActionFunction、UiFunction、MenuStyle、InfoModelFactory
}
