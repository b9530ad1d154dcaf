package com.dalnorix.core.logic;

public class GlobalLogic {
	private static final GlobalLogic instance = new GlobalLogic();

	public static GlobalLogic getInstance() {
		return instance;
	}
}
