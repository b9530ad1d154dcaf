package com.cyvenor.tv.network.check.contract;

/**
 * The page that shows the three network checks: local network, outer network, server.
 */
public interface NetworkCheckView {
    void onInnerConnectionSuccess();

    void onInnerConnectionFailure();

    void onOuterConnectionSuccess();

    void onOuterConnectionFailure();

    void onServerConnectionSuccess();

    void onServerConnectionFailure();
}
