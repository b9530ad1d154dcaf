package com.cyvenor.tv.ad.api.impl.enumtype;

/**
 * Why a pre-roll ended before it was played out.
 */
public enum AdLostType {
    AD_FRONT_END_TYPE_NONE,
    AD_FRONT_END_TYPE_VIP_LOGIN,
    AD_FRONT_END_TYPE_VOD_BACK,
    AD_FRONT_END_TYPE_VOD_VIDEO,
    AD_FRONT_END_TYPE_VOD_TRICKS,
    AD_FRONT_END_TYPE_VOD_LIKE,
    AD_FRONT_END_TYPE_VOD_OTHER
}
