/*
 * Plain data holder for one input source, with public fields and enums for its type and connection
 * status; toString formats all four fields for logging.
 */
package com.dalnorix.hunan.gmsy;

public class SInputSource {
    public String name;
    public int id;
    public InputStatus status;
    public InputType type;

    @Override
    public String toString() {
        return "InputScource{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", status=" + status +
                ", type=" + type +
                '}';
    }

    public static enum InputType {
        HDMI,
        TV,
        PC,
        AV,
        YPBPR
    }

    public static enum InputStatus {
        CONNECTED,
        DISCONNECT,
        HIDE,
        LOCKED,
    }
}
