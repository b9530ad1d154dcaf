/*
 * Host-side sink for hot-fix events and errors, with an error given either as one string or as a
 * key-value map.
 */
package com.cyvenor.nunai.hotfix.reporter;

import java.util.Map;

/**
 * 热修复事件与错误上报，由接入方实现
 */
public interface IHotFixReporter {
    void onEventReport(String eventId, Map<String, String> eventMap);

    void onErrorReport(String exceptionId, String exception);

    void onErrorReport(String exceptionId, Map<String, String> exceptionMap);
}
