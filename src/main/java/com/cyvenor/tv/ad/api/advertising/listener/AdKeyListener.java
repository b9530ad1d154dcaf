/*
 * Key handler contract; true means the event was consumed, as in BootAdPresenter.
 */
package com.cyvenor.tv.ad.api.advertising.listener;

import android.view.KeyEvent;

/**
 * 具有按键处理逻辑的接口
 */

public interface AdKeyListener {
    boolean handleKey(KeyEvent event);
}
