package com.dalnorix.barrage.LiveBarrage.api;

/** Which live chat a room's barrages come from: the scene ("live", "liveshow") and the room's chat key. */
public class LiveOpts {
    private final String scene;
    private final String tag;

    public LiveOpts(String scene, String tag) {
        this.scene = scene;
        this.tag = tag;
    }

    public String getScene() {
        return scene;
    }

    public String getTag() {
        return tag;
    }
}
