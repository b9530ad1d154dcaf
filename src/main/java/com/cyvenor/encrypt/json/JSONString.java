package com.cyvenor.encrypt.json;

/**
 * Implementations must return complete, valid JSON text for the object.
 */
public interface JSONString {
	/**
	 * @return A JSON-encoded string representation of the object.
	 */
	public String toJSONString();
}
