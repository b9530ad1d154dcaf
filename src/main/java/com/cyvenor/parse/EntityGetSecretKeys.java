/*
 * Serializable container filled by SecretParser: a list of SecretKeys, a list of ApiEncrypt
 * entries and the currently valid group name.
 */
package com.cyvenor.parse;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityGetSecretKeys implements Serializable {

	public static class SecretKeys implements Comparable<SecretKeys>, Serializable {

		public String requestEncryptKey;
		public String responseEncryptKey;
		public String sign;

		/**
		 * Reports every pair as equal, so a stable sort leaves the list order unchanged.
		 */
		public int compareTo(SecretKeys another) {
			return 0;
		}

	}

	public static class ApiEncrypt implements Serializable {
		public String requestEncryptMode;
		public String responseEncryptMode;
		public String sign;
	}

	public String validKeyGroup = "";
	/**
	 * Raw list holding SecretKeys instances; apiEncrypts holds ApiEncrypt instances.
	 */
	public ArrayList secretKeys = new ArrayList();
	public ArrayList apiEncrypts = new ArrayList();

}
