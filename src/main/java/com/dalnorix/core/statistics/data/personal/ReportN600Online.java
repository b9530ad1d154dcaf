/*
 * Renders a play state as the query fragment "&p=" plus the value, so state 2 gives "&p=2" and an
 * unset state gives "&p=".
 */
package com.dalnorix.core.statistics.data.personal;

import com.dalnorix.core.statistics.data.base.DataPocket;

public class ReportN600Online implements DataPocket{

	private String play_state = "";	//1-启动,2-退出,3-播单点播,4-直播

	
	@Override
	public String getData() {
		return toString();
	}

	
	public String getPlay_state() {
		return play_state;
	}

	public void setPlay_state(String s) {
		play_state = s;
	}


	public String toString()
	{
		String result =  "&p=" + play_state ;
		return result ;
	}

}
