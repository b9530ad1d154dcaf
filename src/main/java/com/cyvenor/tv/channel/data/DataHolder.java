/*
 * Mutable generic holder that pairs one value of any type with a text label and a boolean flag,
 * exposed only through plain getters and setters.
 */
package com.cyvenor.tv.channel.data;

public class DataHolder<T> {
    T value;
    String label;
    boolean flag;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
