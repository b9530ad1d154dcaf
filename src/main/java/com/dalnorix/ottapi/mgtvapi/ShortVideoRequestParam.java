package com.dalnorix.ottapi.mgtvapi;

/** Parameters of the short video recommendation APIs. */
public class ShortVideoRequestParam extends RequestParam {
	/** This request's id, sent as "sid"; reports of the videos it brought name it. */
	private final String sid = java.util.UUID.randomUUID().toString().replace("-", "");

	private ShortVideoRequestParam() {
		put(this, "sid", sid);
	}

	public String getSid() {
		return sid;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private final ShortVideoRequestParam param = new ShortVideoRequestParam();

		public Builder setParam(String name, Object value) {
			put(param, name, value);
			return this;
		}

		public ShortVideoRequestParam build() {
			return param;
		}
	}
}
