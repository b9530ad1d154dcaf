/*
 * Stores thirteen text fields of one device entry behind plain getters and setters. No field is
 * checked, converted or defaulted, so anything not set stays null. Numbers and versions such as
 * tvos_number, config_rom_version and the chip numbers are kept as text, so leading zeros and
 * letters pass through unchanged and any comparison is left to callers. toString lists every field
 * in declaration order.
 */
package com.cyvenor.tvos.middle.deviceinfo;

/**
 * One device entry of the bundled device_config.json (names as in the file).
 */
public class NewDeviceInfo {
    /**
     * Stored exactly as set; this class does no trimming or case folding.
     */
    private String model;
    private String tvos_name;
    private String tvos_number;
    private String policy_number;
    private String company;
    private String chip_company_number;
    private String chip_type_number;
    private String chip_type_name;
    private String mainboard_paofen;
    private String config_rom_version;
    /**
     * ota_rom_path and ota_rom_name are stored apart, and nothing here joins them into one path.
     */
    private String ota_rom_path;
    private String ota_rom_name;
    /**
     * Kept as text as set; nothing here maps it to IDeviceInfoManager.DeviceJumpEnum.
     */
    private String jump_type;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTvos_name() {
        return tvos_name;
    }

    public void setTvos_name(String tvos_name) {
        this.tvos_name = tvos_name;
    }

    public String getTvos_number() {
        return tvos_number;
    }

    public void setTvos_number(String tvos_number) {
        this.tvos_number = tvos_number;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public void setPolicy_number(String policy_number) {
        this.policy_number = policy_number;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getChip_company_number() {
        return chip_company_number;
    }

    public void setChip_company_number(String chip_company_number) {
        this.chip_company_number = chip_company_number;
    }

    public String getChip_type_number() {
        return chip_type_number;
    }

    public void setChip_type_number(String chip_type_number) {
        this.chip_type_number = chip_type_number;
    }

    public String getChip_type_name() {
        return chip_type_name;
    }

    public void setChip_type_name(String chip_type_name) {
        this.chip_type_name = chip_type_name;
    }

    public String getMainboard_paofen() {
        return mainboard_paofen;
    }

    public void setMainboard_paofen(String mainboard_paofen) {
        this.mainboard_paofen = mainboard_paofen;
    }

    public String getConfig_rom_version() {
        return config_rom_version;
    }

    public void setConfig_rom_version(String config_rom_version) {
        this.config_rom_version = config_rom_version;
    }

    public String getOta_rom_path() {
        return ota_rom_path;
    }

    public void setOta_rom_path(String ota_rom_path) {
        this.ota_rom_path = ota_rom_path;
    }

    public String getOta_rom_name() {
        return ota_rom_name;
    }

    public void setOta_rom_name(String ota_rom_name) {
        this.ota_rom_name = ota_rom_name;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    @Override
    public String toString() {
        // Each value is single-quoted, so an unset field prints as 'null' and an empty one as ''.
        return "NewDeviceInfo{"
                + "model='" + model + '\''
                + ", tvos_name='" + tvos_name + '\''
                + ", tvos_number='" + tvos_number + '\''
                + ", policy_number='" + policy_number + '\''
                + ", company='" + company + '\''
                + ", chip_company_number='" + chip_company_number + '\''
                + ", chip_type_number='" + chip_type_number + '\''
                + ", chip_type_name='" + chip_type_name + '\''
                + ", mainboard_paofen='" + mainboard_paofen + '\''
                + ", config_rom_version='" + config_rom_version + '\''
                + ", ota_rom_path='" + ota_rom_path + '\''
                + ", ota_rom_name='" + ota_rom_name + '\''
                + ", jump_type='" + jump_type + '\''
                + '}';
    }
}
