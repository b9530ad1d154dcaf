/*
 * Adds the XDZJ listener hook, which forwards an extension button's click listener and
 * create-order flag to the PlayerController and does nothing when no player is attached.
 */
package com.cyvenor.tv.vod.voice2;

import android.view.View;

import com.cyvenor.tv.sdk.voice.xdzj.XDZJPlayerListener;
import com.cyvenor.tv.vod.player.dynamic.DynamicPlayer;

public class XdzjVoiceCallback extends VodVoiceCallback implements XDZJPlayerListener {
    public XdzjVoiceCallback(DynamicPlayer player) {
        super(player);
    }

    @Override
    public void setExtensionButtonVisible(boolean isCreateOrder, View.OnClickListener clickListener) {
        if (getPlayer() != null) {
            getPlayer().setClickListener(isCreateOrder, clickListener);
        }
    }
}
