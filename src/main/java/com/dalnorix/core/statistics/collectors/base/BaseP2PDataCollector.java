/*
 * Keeps a reference to the last pocket passed to FillDataPocket and returns it from getParamData,
 * which is null before any fill.
 */
package com.dalnorix.core.statistics.collectors.base;

import com.dalnorix.core.statistics.data.base.DataPocket;

public class BaseP2PDataCollector {

	private DataPocket data = null;
	
	protected void FillDataPocket(DataPocket d)
	{
		data = d;
	}

	public DataPocket getParamData() {
		return data;
	}

}
