package com.dalnorix.core.domain;

import java.util.ArrayList;

/**
 * The recommended programmes of one day ("yyyyMMdd"): a day of a play bill whose programmes carry
 * their channel's name.
 */
public class PlayBillRecommendStrut extends PlayBillStruct {
	public ArrayList<PlayBillRecommendItem> arrPlayBill;
}
