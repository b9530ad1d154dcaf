/*
 * Integer youth mode states: 0 not in youth mode, 1 enabled, 2 app banned; the annotation has
 * source retention only.
 */
package com.cyvenor.tv.adapter.config.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YouthModeStatus {
    // 不是青少年模式
    int STATUS_NONE = 0;
    int STATUS_ENABLE = 1;

    // app被禁止
    int STATUS_APP_BANNED = 2;
}
