/*
 * Defines four buffer kinds with fixed integer codes; declaration order differs from code order.
 */
package com.dalnorix.core.report.enums;

public enum BufferEnum {
    BUFFER_AUTH(1), BUFFER_DRAG(3), BUFFER_COMMON(2), BUFFER_DRAG_EXCEPTION(4);
    private int value = 0;

    BufferEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
