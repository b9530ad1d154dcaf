package com.dalnorix.core.domain;

import java.util.List;

/**
 * Answer of the Huawei EPG's Transform.jsp (read with Gson): one entry per content code sent.
 */
public class TransformID {
	public int Count;
	public List<ResultList> ResultList;

	public static class ResultList {
		/** "0" when the code was found. */
		public String ReturnCode;
		public String ContentID;
	}
}
