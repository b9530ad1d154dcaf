package com.cyvenor.ipmsg.data;

/**
 * A device on the LAN that has sent this TV a message, or that this TV casts to.
 */
public class RemoteDevice {

    public String name;
    public String ip;
    public int port;
    public String version;

    public RemoteDevice(String address) {
        this(null, address, 0, null);
    }

    public RemoteDevice(String name, String ip, int port, String version) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.version = version;
    }

    public String getAddress() {
        return ip;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "RemoteDevice{" + name + "," + ip + "}";
    }
}
