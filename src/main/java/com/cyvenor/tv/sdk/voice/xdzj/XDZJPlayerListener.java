package com.cyvenor.tv.sdk.voice.xdzj;

import android.view.View;

import com.cyvenor.tv.sdk.voice.base.listener.ICustomVoiceCallBack;

/**
 * The XDZJ player's callback: its state, and the extension button the XDZJ voice page shows.
 */
public interface XDZJPlayerListener extends ICustomVoiceCallBack {

    void setExtensionButtonVisible(boolean isCreateOrder, View.OnClickListener clickListener);
}
