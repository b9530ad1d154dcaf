package com.cyvenor.tv.lib.reporter;

/**
 * An item a channel module shows and reports: the exposure and click reports take their items in
 * this type and tell the kinds apart with instanceof. Each item names itself; the jump kind is
 * known to some kinds only.
 */
public interface ReportData {
    String getName();

    default String getJumpKind() {
        return null;
    }
}
