package com.cyvenor.tv.channel.vod;

import com.cyvenor.tv.channel.player.PlayerInfoListener;

/**
 * 播放监听类
 */
public interface VodPlayerEventListener extends PlayerInfoListener {
}
