/* Stand-in for the Yunfan P2P SDK's error (vendor SDK, not served). */
package com.yf.p2p;

public class YfP2pException extends Exception {
    public YfP2pException(String message) {
        super(message);
    }
}
