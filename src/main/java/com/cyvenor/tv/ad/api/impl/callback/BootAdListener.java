/*
 * Adds two boot-ad events to BaseAdListener: a dismissal by click and a jump carrying JumpData.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.bean.JumpData;

public interface BootAdListener extends BaseAdListener {
    void onClickDismissed();

    void onJump(JumpData jumpData);
}
