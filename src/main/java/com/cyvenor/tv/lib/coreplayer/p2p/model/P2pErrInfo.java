package com.cyvenor.tv.lib.coreplayer.p2p.model;

/**
 * An HTTP error the P2P SDK reports (JSON: error_type, error_code).
 */
public class P2pErrInfo {
    private int error_type;
    private String error_code;

    public int getError_type() {
        return error_type;
    }

    public void setError_type(int error_type) {
        this.error_type = error_type;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
