/*
 * Keeps running byte totals for one stream: the CDN and P2P download totals grow through their add
 * methods, and every total can also be read or overwritten through its getter and setter. The
 * upload total changes only through its setter.
 */
package com.cyvenor.tv.lib.coreplayer.p2p.model;

/**
 * p2p加载信息
 */

public class P2pFlowInfo {

    private long cdn_down_size;

    private long p2p_down_size;

    private long p2p_upload_size;

    public void addCdnDownSize(long bytesRead) {
        // There is no bounds check, so a negative bytesRead lowers the total.
        cdn_down_size += bytesRead;
    }

    public void addP2pDownSize(long bytesRead) {
        p2p_down_size += bytesRead;
    }

    public long getCdn_down_size() {
        return cdn_down_size;
    }

    public void setCdn_down_size(long cdn_down_size) {
        this.cdn_down_size = cdn_down_size;
    }

    public long getP2p_down_size() {
        return p2p_down_size;
    }

    public void setP2p_down_size(long p2p_down_size) {
        this.p2p_down_size = p2p_down_size;
    }

    public long getP2p_upload_size() {
        return p2p_upload_size;
    }

    public void setP2p_upload_size(long p2p_upload_size) {
        this.p2p_upload_size = p2p_upload_size;
    }

}
