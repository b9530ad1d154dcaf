/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker2.agnes.addition.Version;

public class App {
    private final String name;
    private final Version version = new Version();
    private String pkgName;

    App(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Version getVersion() {
        return version;
    }

    public Widget createWidget(String id) {
        return new Widget(id);
    }

    public VideoPlay createVideoPlay() {
        return new VideoPlay();
    }
}
