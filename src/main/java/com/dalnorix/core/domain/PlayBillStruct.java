package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * One day of a channel's play bill, with the time-shift limits and default position of its
 * programme.
 */
public class PlayBillStruct {
	public String day;
	public ArrayList<PlayBillItem> arrPlayBill;
	public int tsLimitMin;
	public int tsLimitMax;
	public int tsDefaultPos;
}
