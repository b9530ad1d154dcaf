package com.cyvenor.tv.ad.library.report.impl;

/**
 * The reports of the huge-screen and out-screen ads of the home page.
 */
public class HugeScreenAdReportEventManager extends BaseAdReportEventListener {
}
