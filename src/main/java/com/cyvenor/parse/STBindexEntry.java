/*
 * Holder filled by STBindexParser: named API URLs with optional backups, and grouped feature name
 * and value pairs, in the order they were parsed.
 */
package com.cyvenor.parse;

import java.util.ArrayList;

public class STBindexEntry {
	public static class ApiUrl {
		public String apiName;
		public String url;
		public String urlBackup;
	}
	
	public static class FeatureValue {
		public String group;
		public String featureName;
		public String value;
	}
	
	public ArrayList apiUrls = new ArrayList();
	public ArrayList featureValues = new ArrayList();
}
