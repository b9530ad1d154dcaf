/*
 * Mutable holder for an ip, host and url, each set to empty by the constructor.
 */
package com.cyvenor.util;

public class DnsProcessUrl {
    //	ip string的ip，
//	    host string的host，
    public String ip;
    public String host;
    public String url;

    public DnsProcessUrl() {
        this.ip = "";
        this.host = "";
        url = "";
    }
}
