/*
 * Stand-in for a class of the vendor player core (com.rallerel.media), which no registry serves:
 * only the members the app calls.
 */
package com.rallerel.media.player.subtitle;

public class SubtitleSource {
    public static class Result {
        public int code;

        public void setCode(int code) {
            this.code = code;
        }
    }

    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    public void release() {
    }
}
