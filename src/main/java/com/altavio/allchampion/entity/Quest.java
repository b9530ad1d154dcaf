/*
 * Describes a question with four answer strings, a right-answer string and an int image, and keeps
 * three static, shared lists of them plus a static selector.
 */
package com.altavio.allchampion.entity;

import java.util.ArrayList;
import java.util.List;

public class Quest {

    public static List<Quest> quest1 = new ArrayList<>();
    public static List<Quest> quest2 = new ArrayList<>();
    public static List<Quest> quest3 = new ArrayList<>();
    public static int select = 0;
    public String desc;
    public String ansA;
    public String ansB;
    public String ansC;
    public String ansD;
    public String rightAns;
    public int image;

    public Quest(String desc, String ansA, String ansB, String ansC, String ansD, String rightAns, int image) {
        this.desc = desc;
        this.ansA = ansA;
        this.ansB = ansB;
        this.ansC = ansC;
        this.ansD = ansD;
        this.rightAns = rightAns;
        this.image = image;
    }

    /**
     * Returns quest1 when select is 0 and quest2 for any other value such as 1 or 2; the list
     * returned is the live static list, so changes to it reach every caller.
     */
    public static List<Quest> getList() {
        if (select == 0) {
            return quest1;
        } else {
            return quest2;
        }
    }
}
