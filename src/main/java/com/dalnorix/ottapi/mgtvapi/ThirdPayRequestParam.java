/*
 * Its Builder fills a new ThirdPayRequestParam through the shared put; pay accepts this type but
 * sends none of it.
 */
package com.dalnorix.ottapi.mgtvapi;

/** Parameters of a third-party payment. */
public class ThirdPayRequestParam extends RequestParam {

	public static class Builder {
		private final ThirdPayRequestParam param = new ThirdPayRequestParam();

		public Builder setParam(String name, Object value) {
			put(param, name, value);
			return this;
		}

		public ThirdPayRequestParam build() {
			return param;
		}
	}
}
