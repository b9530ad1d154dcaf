package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The content list of a topic package. */
public class SpecialTopicPkgCntLstInfo {
	public ArrayList<SpecialTopicPkgCntLstStruct> sTopicPkgCntLstStructs;
}
