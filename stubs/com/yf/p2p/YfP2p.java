/*
 * Stand-in for the Yunfan P2P SDK's entry (vendor SDK, not served). There is no P2P engine here:
 * init fails, so plays go to their direct addresses; the cache size, load reports and the players'
 * error codes are kept, a P2P task is refused and the task calls fail.
 */
package com.yf.p2p;

public class YfP2p {
    /** The answer to a P2P task: the local address to play, or why there is none. */
    public interface ICreateP2pTaskListener {
        void onError(String msg);

        void onSuccess(String url);
    }

    private static final YfP2p instance = new YfP2p();
    private static int lastLoadReport;
    private int cacheSizeMb;
    private long lastPlayerErrorCode;

    public static YfP2p getInstance() {
        return instance;
    }

    /** The SDK's load state report (500 switched off, 502/503 no configuration). */
    public static void reportP2pSdkLoad(int code) {
        lastLoadReport = code;
    }

    public void setP2pCacheSize(int sizeMb) {
        cacheSizeMb = sizeMb;
    }

    public void init() throws YfP2pException {
        throw new YfP2pException("no P2P engine");
    }

    public void createP2pTask(String url, ICreateP2pTaskListener listener) {
        listener.onError("no P2P engine");
    }

    public void setVideoDuration(String url, int seconds) throws YfP2pException {
        throw new YfP2pException("no P2P engine");
    }

    public void pauseP2pTask() throws YfP2pException {
        throw new YfP2pException("no P2P engine");
    }

    /** The player's error for the P2P task (10001 a play error, 10002 a buffer timeout). */
    public void notifyPlayerErrorCode(long code) {
        lastPlayerErrorCode = code;
    }
}
