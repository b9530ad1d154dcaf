/*
 * Holds the remote-control key codes read by AoShiKeyAction as static ints, filled once when the
 * class is first loaded. The static block switches on DeviceInfo.getFactory() and assigns a full
 * set of codes for each of two factory values. The two sets share some codes and differ in others.
 * For any other factory value no case matches, and every field keeps its default of 0.
 */
package com.dalnorix.hunan.aoshi;

import com.dalnorix.config.DeviceInfo;

public class AoShiKeyCode {
    /**
     * The fields are public and non-final, so other code can overwrite them after the static block
     * has run.
     */
    public static int LIVE = 0;
    public static int REPLAY = 0;
    public static int MOIVE = 0;
    public static int TVSERIES = 0;
    public static int VARIETY = 0;
    public static int CARTOON = 0;
    public static int JISHI = 0;
    public static int MUSIC = 0;
    public static int AOSHITV = 0;

    public static int SEARCH = 0;
    public static int NEXT_PROGRAM = 0;
    /**
     * Each scancode sits beside the key code for the same button, and both factory sets give them
     * identical values.
     */
    public static int NEXT_PROGRAM_SCANCODE = 0;
    public static int PREV_PROGRAM = 0;
    public static int PREV_PROGRAM_SCANCODE = 0;
    public static int FORWARD = 0;
    public static int REWIND = 0;
    public static int PREV_EPISODE = 0;
    public static int NEXT_EPISODE = 0;
    public static int COLLECT = 0;

    static {
        // 按设备厂商设置键值
        switch (DeviceInfo.getFactory()) {
            case "909901001": {
                LIVE = 701;
                REPLAY = 702;
                MOIVE = 703;
                TVSERIES = 704;
                VARIETY = 705;
                CARTOON = 706;
                JISHI = 707;
                MUSIC = 708;
                AOSHITV = 709;

                SEARCH = 712;
                NEXT_PROGRAM = 715;
                NEXT_PROGRAM_SCANCODE = 402;
                PREV_PROGRAM = 716;
                PREV_PROGRAM_SCANCODE = 403;
                FORWARD = 90;
                REWIND = 89;
                PREV_EPISODE = 88;
                NEXT_EPISODE = 87;
                COLLECT = 183;
                break;
            }

            // This set shares REPLAY, TVSERIES, JISHI, MUSIC, AOSHITV, both scancodes and the
            // forward, rewind and episode codes with the first set. It differs in LIVE, MOIVE,
            // VARIETY, CARTOON, SEARCH, NEXT_PROGRAM, PREV_PROGRAM and COLLECT.
            case "909901002": {
                LIVE = 132;
                REPLAY = 702;
                MOIVE = 133;
                TVSERIES = 704;
                VARIETY = 134;
                CARTOON = 135;
                JISHI = 707;
                MUSIC = 708;
                AOSHITV = 709;

                SEARCH = 84;
                NEXT_PROGRAM = 166;
                NEXT_PROGRAM_SCANCODE = 402;
                PREV_PROGRAM = 167;
                PREV_PROGRAM_SCANCODE = 403;
                FORWARD = 90;
                REWIND = 89;
                PREV_EPISODE = 88;
                NEXT_EPISODE = 87;
                COLLECT = 82;
                break;
            }
        }
    }
}
