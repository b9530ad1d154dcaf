package com.cyvenor.tv.ad.api.control;

import com.cyvenor.tv.ad.api.impl.bean.AdTargetTimeBean;

/**
 * Told when the play position reaches a watched target time.
 */
public interface AdTargetTimeListener {
    void onTargetTime(AdTargetTimeBean adTargetTimeBean);
}
