/*
 * Three orientation constants, each holding a lowercase label string that setLabel can replace at
 * runtime.
 */
package com.cyvenor.tv.sdk.templateview.card.common;

public enum Orientation {
    PORTRAIT("portrait"),
    LANDSCAPE("landscape"),
    NONE("none");

    private String label;

    private Orientation(String label) {
        this.setLabel(label);
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
