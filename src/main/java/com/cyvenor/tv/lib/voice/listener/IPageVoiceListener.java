/*
 * Lets a page take over the voice stop event.
 */
package com.cyvenor.tv.lib.voice.listener;

public interface IPageVoiceListener {
  /**
   * 语音供所在页面订阅的销毁事件，返回true表示当前页面自行处理，否则走默认流程
   *
   * @return boolean
   */
  boolean onPageVoiceStop();
}
