package com.cyvenor.tv.adapter.userpay.delegate;

/**
 * Stand-in for the TVOS account and pay SDK (a sign-in and billing service, not rebuilt): as the
 * OTT one, no user is signed in and every purchase answers unpaid.
 */
public class TvosPayDelegate extends OttPayDelegate {
}
