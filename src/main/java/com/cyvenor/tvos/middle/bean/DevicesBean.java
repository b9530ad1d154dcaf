/*
 * Holds a parsed device list in three nested levels: the root bean, its Mgtv object, and that
 * object's list of Devices entries, each a plain field with a getter and setter. Nothing is filled
 * by default, so any level read before it is set gives null. toString walks all levels, and the
 * list prints each entry through its own toString.
 */
package com.cyvenor.tvos.middle.bean;

import java.util.List;

/**
 * The box's nunai_device_config.json: {"mgtv": {"devices": [{"model", "chipManufacture", "cpuType"}]}}.
 */
public class DevicesBean {
    private Mgtv mgtv;

    public Mgtv getMgtv() {
        return mgtv;
    }

    public void setMgtv(Mgtv mgtv) {
        this.mgtv = mgtv;
    }

    @Override
    public String toString() {
        return "DevicesBean{mgtv=" + mgtv + '}';
    }

    public static class Mgtv {
        /**
         * Null, not empty, until set, so a loop over getDevices needs a null check.
         */
        private List<Devices> devices;

        public List<Devices> getDevices() {
            return devices;
        }

        public void setDevices(List<Devices> devices) {
            this.devices = devices;
        }

        @Override
        public String toString() {
            return "Mgtv{devices=" + devices + '}';
        }

        public static class Devices {
            private String model;
            private String chipManufacture;
            private String cpuType;

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getChipManufacture() {
                return chipManufacture;
            }

            public void setChipManufacture(String chipManufacture) {
                this.chipManufacture = chipManufacture;
            }

            public String getCpuType() {
                return cpuType;
            }

            public void setCpuType(String cpuType) {
                this.cpuType = cpuType;
            }

            @Override
            public String toString() {
                // Values are quoted, so a missing field shows as 'null'.
                return "Devices{model='" + model + "', chipManufacture='" + chipManufacture + "', cpuType='" + cpuType + "'}";
            }
        }
    }
}
