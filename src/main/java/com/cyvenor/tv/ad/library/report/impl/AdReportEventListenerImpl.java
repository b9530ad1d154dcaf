package com.cyvenor.tv.ad.library.report.impl;

/**
 * The reports of the video ads of a play.
 */
public class AdReportEventListenerImpl extends BaseAdReportEventListener {
}
