package com.cyvenor.tv.sdk.search.bean.result;

/**
 * A result tab: its name and the value the search asks for it (fst_type); an empty value is all results.
 */
public class TabItemBean {
    private String name;
    private String value;
    private int dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
