package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The hot words of the search page. */
public class HotWordList {
	public ArrayList<HotWord> hotWordList;
}
