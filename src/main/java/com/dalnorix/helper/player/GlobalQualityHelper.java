package com.dalnorix.helper.player;

/**
 * The definitions the player offers, by their ids: 0 流畅, 1 标清, 2 高清, 3 超清, 4 蓝光.
 */
public class GlobalQualityHelper {
    private static final String[] NAMES = {"流畅", "标清", "高清", "超清", "蓝光"};

    /** The definition's name; "" for an unknown or missing id. */
    public static String getQualityName(String id) {
        for (int i = 0; i < NAMES.length; i++) {
            if (String.valueOf(i).equals(id)) {
                return NAMES[i];
            }
        }
        return "";
    }

    /** The id of a definition by its name; "" for an unknown name. */
    public static String getQualityId(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return String.valueOf(i);
            }
        }
        return "";
    }
}
