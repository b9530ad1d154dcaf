/*
 * Extends BaseAdListener with dismissal and jump events keyed by AdType, the jump carrying
 * CommonJumpData, and asks the app for the H.265 and H.264 ad sizes.
 */
package com.cyvenor.tv.ad.api.impl.callback;

import com.cyvenor.tv.ad.api.impl.bean.AdSize;
import com.cyvenor.tv.ad.api.impl.bean.CommonJumpData;
import com.cyvenor.tv.ad.api.impl.enumtype.AdType;

public interface BootBannerAdListener extends BaseAdListener {
    void onClickDismissed(AdType adType);

    void onJump(AdType adType, CommonJumpData jumpData);

    AdSize getH265Size();

    AdSize getH264Size();
}
