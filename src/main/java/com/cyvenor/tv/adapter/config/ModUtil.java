/*
 * Detects one device model by manufacturer and model string; both values are read once, when the
 * class initialises, and compared on each call.
 */
package com.cyvenor.tv.adapter.config;

import com.cyvenor.tv.base.core.ChannelUtils;

public class ModUtil {

  private static final String MOD_LETV_U4 = "Letv U4";
  private static final String MF_LETV = "Letv";
  private static final String sMod = ChannelUtils.getDeviceModel();
  private static final String sMf = ChannelUtils.getManufacturer();

  /** 乐视U4 全屏播放需要调整原视频的大小 */
  public static boolean fixFullImageSize() {
    return MF_LETV.equals(sMf) && MOD_LETV_U4.equals(sMod);
  }
}
