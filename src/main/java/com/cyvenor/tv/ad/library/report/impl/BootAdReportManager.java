package com.cyvenor.tv.ad.library.report.impl;

/**
 * The reports of the boot ad.
 */
public class BootAdReportManager extends BaseAdReportEventListener {
}
