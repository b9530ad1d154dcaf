/*
 * Holds public request counters: total, succeeded and failed, all starting at zero.
 */
package com.dalnorix.httpapi.core;

public class SCHttpApiEngineStat implements Cloneable {
	public int requestTotalCount = 0;
	public int requestSuccessCount = 0;
	public int requestErrorCount = 0;
}
