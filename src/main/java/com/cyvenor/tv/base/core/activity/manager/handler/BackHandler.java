package com.cyvenor.tv.base.core.activity.manager.handler;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Told when back leaves the last page of a jump from outside the app.
 */
public interface BackHandler {
    void onBack(JumpParams2 jumpParams);
}
