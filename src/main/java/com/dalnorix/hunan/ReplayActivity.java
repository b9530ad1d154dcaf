/*
 * Static lookup that returns NewReplayActivityForV4 as the replay activity class.
 */
package com.dalnorix.hunan;

public class ReplayActivity {

    public static Class getReplayActivityClass() {
        return NewReplayActivityForV4.class;
    }
}
