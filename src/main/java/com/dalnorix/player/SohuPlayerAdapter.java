package com.dalnorix.player;

/**
 * The partner (Sohu) player's side of a play: a partner stream is not played from an address but
 * from these ids, handed to MediaPlayerCore.setVideoParamsForSohu as their JSON.
 */
public class SohuPlayerAdapter {

    /** The partner's ids of a clip: album (sid), clip (vid), channel (cid, catecode), quality and start. */
    public static class SohuPlayParams {
        public int sid;
        public int vid;
        public int cid;
        public int catecode;
        public int definition;
        public String position;

        public void setSid(int sid) {
            this.sid = sid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCatecode(int catecode) {
            this.catecode = catecode;
        }

        public void setDefinition(int definition) {
            this.definition = definition;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }
}
