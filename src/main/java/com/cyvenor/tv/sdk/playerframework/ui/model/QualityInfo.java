/*
 * Describes one playback quality as a serializable value: a stream code, an optional display name
 * and a VIP flag. When the name is empty it is filled in lazily from BitStream for the stream
 * code. Equality and hashing use the stream code and that resolved name, not the VIP flag.
 */
package com.cyvenor.tv.sdk.playerframework.ui.model;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.playerframework.model.BitStream;

import java.io.Serializable;

public class QualityInfo implements Serializable {
    private int stream;
    private String name;
    private boolean isVip;

    public QualityInfo(int stream) {
        this.stream = stream;
    }

    public QualityInfo(int stream, boolean isVip) {
        this.stream = stream;
        this.isVip = isVip;
    }

    public QualityInfo(int stream, String name) {
        this.stream = stream;
        this.name = name;
    }

    public int getStream() {
        return stream;
    }

    public String getName() {
        // Stores the looked-up name in the field, so later calls reuse it and toString shows it.
        if (StringUtils2.isEmpty(name)) {
            name = BitStream.getString(stream);
        }
        return name;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean v) {
        isVip = v;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries that differ only in their VIP flag are equal.
        return obj instanceof QualityInfo && (getStream() == ((QualityInfo) obj).getStream()
                && getName().equals(((QualityInfo) obj).getName()));
    }

    @Override
    public int hashCode() {
        return 31 * getStream() + getName().hashCode();
    }

    @Override
    public String toString() {
        return "QualityInfo{" +
                "stream=" + stream +
                ", name='" + name + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }

    @Override
    public QualityInfo clone() {

        QualityInfo info = new QualityInfo(stream, name);
        info.setVip(isVip);
        return info;
    }
}
