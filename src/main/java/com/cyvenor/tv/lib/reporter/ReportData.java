package com.cyvenor.tv.lib.reporter;

/**
 * An item a channel module shows and reports: the exposure and click reports take their items in
 * this type and tell the kinds apart with instanceof.
 */
public interface ReportData {
}
