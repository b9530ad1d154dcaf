/*
 * Callable that resolves the proxy's source URL through Utils.getRedirectUrl, so getLocalURL can
 * run that network call on an executor thread.
 */
package com.cyvenor.proxy;

import java.util.concurrent.Callable;

public class HttpGetProxy$MyCallable implements Callable {
	
	private HttpGetProxy proxy;
	 
    public HttpGetProxy$MyCallable(HttpGetProxy proxy) {
        this.proxy = proxy; 
    }
    
	@Override
	public String call() {
	    String url =Utils.getRedirectUrl(proxy.proxyUrl);
		return url;
	}
}
