package com.dalnorix.core.domain;

import java.util.ArrayList;

/** A page of a video search: the total found (item_num) and this page's videos. */
public class SearchStruct {
	public int item_num;
	public ArrayList<SearchListItem> sItemList;
}
