/*
 * Serializable holder for one installed application's report fields: its label, package name,
 * version and install type. Values are set through setters and read back unchanged, except the
 * label, which is stored percent-encoded.
 */
package com.cyvenor.tv.lib.reporter.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * 应用上报参数
 */
public class InstalledAppInfo implements Serializable {
    /**
     * System application(system installation)
     */
    public static final String INSTALL_TYPE_SYSTEM = "0";

    /**
     * Client application(client store installation)
     */
    public static final String INSTALL_TYPE_MGTV = "1";
    /**
     * Pins the version of the serialized form, so deserialization does not depend on an id
     * computed from the class.
     */
    private static final long serialVersionUID = 1571414901228233720L;
    /**
     * Application label
     */
    private String name;
    /**
     * Package name
     */
    private String packet;
    /**
     * The application version number
     */
    private String apav;
    /**
     * Installation type: 0-System installation, 1-Client store installation
     */
    private String installer;

    public InstalledAppInfo() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // The label is stored after passing through Uri.encode, so getName and toString return the
        // encoded text; for example, a space in the label becomes %20.
        this.name = Uri.encode(name);
    }

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }

    public String getApav() {
        return apav;
    }

    public void setApav(String apav) {
        this.apav = apav;
    }

    public String getInstaller() {
        return installer;
    }

    /**
     * The expected values are INSTALL_TYPE_SYSTEM or INSTALL_TYPE_MGTV, but the setter does not
     * check the value it receives.
     */
    public void setInstaller(String installer) {
        this.installer = installer;
    }

    @Override
    public String toString() {
        return "InstalledAppInfo{" +
                "name='" + this.name + '\'' +
                ", packet='" + this.packet + '\'' +
                ", apav='" + this.apav + '\'' +
                ", installer='" + this.installer + '\'' +
                '}';
    }
}
