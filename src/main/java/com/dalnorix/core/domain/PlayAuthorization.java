package com.dalnorix.core.domain;

/**
 * Answer of the Huawei EPG's play authorization (read with Gson); returncode holds a decimal
 * number, "0" when the user may play.
 */
public class PlayAuthorization {
	public String returncode;
}
