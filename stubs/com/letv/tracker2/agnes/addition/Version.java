/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes.addition;

public class Version {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
