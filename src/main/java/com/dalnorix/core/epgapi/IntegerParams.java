package com.dalnorix.core.epgapi;

/**
 * A named request parameter holding a number; in a URL it reads "name=value&".
 */
public class IntegerParams {
	private final String name;
	private int value;

	public IntegerParams(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return name + "=" + value + "&";
	}
}
