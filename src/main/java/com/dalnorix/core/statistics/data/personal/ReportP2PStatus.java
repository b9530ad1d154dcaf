/*
 * Renders the overall P2P switch as a query string, "?P2PStatus=" followed by the flag. Enabling
 * gives "?P2PStatus=1", and an unset flag gives "?P2PStatus=".
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

/**
 * P2P总的开关控制
 * 
 */
public class ReportP2PStatus implements DataPocket {

	private String P2PStatus = ""; // 1-启用 0-禁用

	@Override
	public String getData() {
		return toString();
	}
	
	public String getP2PStatus() {
		return P2PStatus;
	}

	public void setP2PStatus(String p2PStatus) {
		P2PStatus = p2PStatus;
	}

	public String toString() {
		String result = "?P2PStatus=" + P2PStatus;
		return result;
	}

}
