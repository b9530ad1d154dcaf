package com.dalnorix.core.logic;

public class GlobalEnv {
	private static final GlobalEnv instance = new GlobalEnv();

	public static GlobalEnv getInstance() {
		return instance;
	}
}
