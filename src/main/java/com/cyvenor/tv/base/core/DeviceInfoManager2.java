/*
 * Keeps one process-wide snapshot of device details and hands it out through getters that never
 * return null for a missing snapshot. Callers build a DeviceInfo with the nested builder, pass it
 * to setInfo on the singleton, and later read fields through the manager. Until setInfo runs, or
 * after it is given null, every manager getter returns an empty string. Individual fields that
 * were never set on the builder still come back as null.
 */
package com.cyvenor.tv.base.core;

public class DeviceInfoManager2 {
    /**
     * Null until setInfo is called; each getter below checks it before reading, which is why none
     * of them can throw on an unset manager.
     */
    private DeviceInfo info;

    private static DeviceInfoManager2 instance;

    /**
     * The method is synchronized, so two threads racing on the first call still get the same
     * single instance. setInfo and the getters take no lock.
     */
    public static synchronized DeviceInfoManager2 getInstance() {
        if (instance == null) {
            instance = new DeviceInfoManager2();
        }

        return instance;
    }

    /**
     * Replaces the whole snapshot in one assignment. The manager keeps this reference rather than
     * copying fields, and passing null returns all getters to empty strings.
     */
    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public String getDeviceId(){
        // Reads the private field directly, which the enclosing class may do. A built info whose
        // id was never set yields null here, not an empty string.
        return info != null ? info.deviceId : "";
    }

    public String getDeviceModel(){
        return info != null ? info.deviceModel : "";
    }


    public String getOsVersion(){
        return info != null ? info.getOsVersion() : "";
    }

    public String getNetworkType(){
        return info != null ? info.getNetworkType() : "";
    }

    public String getMacAddress() {
        return info != null ? info.getMacAddress() : "";
    }

    public String getRegion() {
        return info != null ? info.getRegion() : "";
    }

    public String getSerialNumber() {
        return info != null ? info.getSerialNumber() : "";
    }

    public String getFirmware() {
        return info != null ? info.getFirmware() : "";
    }

    public static class DeviceInfo {
        private String deviceId;
        private String deviceModel;
        private String osVersion;
        private String networkType;
        private String appVersion;
        private String region;
        private String macAddress;
        private String serialNumber;
        private String firmware;

        /**
         * The private constructor leaves the builder as the way to create an instance outside this
         * file. The fields are only filled in by build.
         */
        private DeviceInfo() {
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getNetworkType() {
            return networkType;
        }

        public String getRegion() {
            return region;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getSerialNumber(){
            return serialNumber;
        }

        public String getFirmware(){
            return firmware;
        }


        /**
         * Each with method stores one value and returns the same builder, so calls chain. Setting
         * a field twice keeps the last value.
         */
        public static class DeviceInfoBuilder {
            private String deviceId;
            private String deviceModel;
            private String osVersion;
            private String networkType;
            private String appVersion;
            private String region;
            private String macAddress;
            private String serialNumber;
            private String firmware;

            public DeviceInfoBuilder withDeviceId(String deviceId) {
                this.deviceId = deviceId;
                return this;
            }

            public DeviceInfoBuilder withDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
                return this;
            }

            public DeviceInfoBuilder withOsVersion(String osVersion) {
                this.osVersion = osVersion;
                return this;
            }

            public DeviceInfoBuilder withAppVersion(String appVersion) {
                this.appVersion = appVersion;
                return this;
            }

            public DeviceInfoBuilder withNetworkType(String networkType) {
                this.networkType = networkType;
                return this;
            }

            public DeviceInfoBuilder withRegion(String region) {
                this.region = region;
                return this;
            }

            public DeviceInfoBuilder withMacAddress(String macAddress) {
                this.macAddress = macAddress;
                return this;
            }

            public DeviceInfoBuilder withSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
                return this;
            }

            public DeviceInfoBuilder withFirmware(String firmware) {
                this.firmware = firmware;
                return this;
            }


            /**
             * Every call creates a fresh DeviceInfo from the builder's current values. Later with
             * calls on this builder do not change infos that were already built.
             */
            public DeviceInfo build(){
                DeviceInfo info = new DeviceInfo();
                info.deviceId = deviceId;
                info.deviceModel = deviceModel;
                info.osVersion = osVersion;
                info.networkType = networkType;
                info.appVersion = appVersion;
                info.macAddress = macAddress;
                info.region = region;
                info.serialNumber = serialNumber;
                info.firmware = firmware;
                return info;
            }

        }

    }
}
