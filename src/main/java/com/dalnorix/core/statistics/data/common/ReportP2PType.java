/*
 * Holds the fixed string codes used as P2P report type values.
 */
package com.dalnorix.core.statistics.data.common;

/**
 * P2P 打点统计类型
 */
public class ReportP2PType {
	public static final String CTRL = "ctrl";

	public static final String STATUS = "status";

	public static final String STAT = "p2p_stat";
	
	public static final String CONN_ERROR = "p2p_conn_error";

}
