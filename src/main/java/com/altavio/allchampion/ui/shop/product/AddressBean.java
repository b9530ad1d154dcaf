/*
 * Holds one delivery address. The id, name, phone and location parts have getters only, while
 * check and isDefault can be changed after creation.
 */
package com.altavio.allchampion.ui.shop.product;

public class AddressBean {
    /**
     * Defaults to false until setCheck is called.
     */
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
    private String id;

    public String getId() {
        return id;
    }
    /**
     * The field keeps the "is" prefix, but its accessors are isDefault() and setDefault().
     */
    private boolean isDefault;

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    private String realName;

    public String getRealName() {
        return realName;
    }
    private String phone;

    public String getPhone() {
        return phone;
    }
    private String province;

    public String getProvince() {
        return province;
    }
    private String city;

    public String getCity() {
        return city;
    }
    private String country;

    public String getCountry() {
        return country;
    }
    private String address;

    public String getAddress() {
        return address;
    }
}
