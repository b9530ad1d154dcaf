/*
 * Callback for reporting an error as a module code, an error text and extra content.
 */
package com.cyvenor.proxy;

public abstract interface HttpGetProxy$OnErrListener {
	
	public abstract void onErr(String module, String err, String err_cont);
}
