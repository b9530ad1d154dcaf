package com.cyvenor.ipmsg.data;

/**
 * A device on the LAN that has sent this TV a message.
 */
public class RemoteDevice {

    private final String address;

    public RemoteDevice(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "RemoteDevice{" + address + "}";
    }
}
