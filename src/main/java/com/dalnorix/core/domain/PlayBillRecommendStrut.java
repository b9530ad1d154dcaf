package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The recommended programmes of one day ("yyyyMMdd"). */
public class PlayBillRecommendStrut {
	public String day;
	public ArrayList<PlayBillRecommendItem> arrPlayBill;
}
