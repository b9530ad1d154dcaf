package com.cyvenor.tv.ad.api.impl.bean;

/**
 * Ad request parameters of a VOD play.
 */
public class VodAdParams extends BaseAdParams {
}
