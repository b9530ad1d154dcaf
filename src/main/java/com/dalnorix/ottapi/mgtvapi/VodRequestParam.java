/*
 * Its Builder fills a new VodRequestParam through the shared put, turning null values into empty
 * strings.
 */
package com.dalnorix.ottapi.mgtvapi;

/** Parameters of the VOD (media library) APIs. */
public class VodRequestParam extends RequestParam {

	public static class Builder {
		private final VodRequestParam param = new VodRequestParam();

		public Builder setParam(String name, Object value) {
			put(param, name, value);
			return this;
		}

		public VodRequestParam build() {
			return param;
		}
	}
}
