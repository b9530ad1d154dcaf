/*
 * Its Builder fills a fresh RequestParam through the shared put, which stores null values as empty
 * strings.
 */
package com.dalnorix.ottapi.mgtvapi;

public class RequestParam extends BaseRequestParam {

	public static class Builder {
		private final RequestParam param = new RequestParam();

		public Builder setParam(String name, Object value) {
			put(param, name, value);
			return this;
		}

		public RequestParam build() {
			return param;
		}
	}
}
