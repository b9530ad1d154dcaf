/*
 * Stand-in for the P2P streaming SDK (com.yunfan.net), which no registry serves, written from
 * P2pManager's calls. There is no P2P engine here: JInit fails (-1), so P2pManager stays
 * uninitialised and every play goes to its direct address; the other calls fail the same way.
 */
package com.yunfan.net;

import android.content.Context;

public class Yfnet {

    private static final int FAILED = -1;

    public static void JSetAppVersion(String version) {
    }

    public static void JSetAppContext(Context context) {
    }

    public static String JGetP2pSdkVersion() {
        return "";
    }

    public int JInit(String configPath, String cachePath, String appKey, IYfCallBack callback) {
        return FAILED;
    }

    public int JSetCacheSize(int sizeMb) {
        return FAILED;
    }

    public int JSetMaxDiskOneDay(int sizeMb) {
        return FAILED;
    }

    public int JCreateTask(String url, int type, String[] outPath, String[] realOrgUrl) {
        return FAILED;
    }

    public int JRunTask(String taskUrl) {
        return FAILED;
    }

    public int JPauseTask(String taskUrl) {
        return FAILED;
    }

    public int JSetVideoDuration(String taskUrl, int duration) {
        return FAILED;
    }

    public int JNotifyPlayerErrorCode(int errFrom) {
        return FAILED;
    }

    public void JStartLog() {
    }

    public void JStopLog() {
    }

    public void JClear() {
    }
}
