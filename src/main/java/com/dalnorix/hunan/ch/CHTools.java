/*
 * Switches the TV's 3D mode by broadcasting an intent with a mode number. The number is the
 * ordinal of a local enum. close3DMode sends the "off" value at once. open3DMode waits on a new
 * thread and then maps a content dimension code to side-by-side or top-bottom. Both methods go
 * through the application-wide App instance.
 */
package com.dalnorix.hunan.ch;

import android.content.Intent;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

public class CHTools {

    private static final String TAG = "CHTools";

    /**
     * 3D模式名称
     */
    private static final String THREED_MODE = "changhongthreedmode";

    /**
     * The broadcast action that carries the THREED_MODE extra.
     */
    private static final String THREED_ACTION = "com.syvovio.tvos.threed";

    private static final int CH_3D_MODE_OFF = -1;

    /**
     * Only ordinals are sent, so the declaration order is the protocol: OFF=0, SBS=1, TP=2, HL=3,
     * VL=4, CB=5. Reordering or inserting entries changes the values that are broadcast.
     */
    enum ENUM3DMode {

        CH_3D_MODE_OFF, CH_3D_MODE_SBS,

        CH_3D_MODE_TP, CH_3D_MODE_HL,

        CH_3D_MODE_VL, CH_3D_MODE_CB

    }

    /**
     * 关闭3D模式
     */
    public static void close3DMode() {
        Logger.i(TAG, "close3DMode");
        Intent intent = new Intent(THREED_ACTION);
        // Lets the broadcast reach receivers in packages that are in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Sends ordinal 0, not the int constant CH_3D_MODE_OFF (-1).
        intent.putExtra(THREED_MODE, ENUM3DMode.CH_3D_MODE_OFF.ordinal());
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * Returns at once; the broadcast is sent about 800 ms later from a separate thread.
     */
    public static void open3DMode(final int dimensions) {
        Logger.i(TAG, "open3DMode dimensions," + dimensions);
        Thread run3DThread = new Thread() {

            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the trace is printed and the broadcast is still
                    // sent.
                    sleep(800);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(THREED_ACTION);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // 100000/100001: side-by-side, 100002: top-bottom
                if (dimensions == 100001
                        || dimensions == 100000) {
                    intent.putExtra(THREED_MODE,
                            ENUM3DMode.CH_3D_MODE_SBS.ordinal());
                    Logger.i(TAG, "set3DMode THREED_MODE:" + THREED_MODE
                            + "value:" + ENUM3DMode.CH_3D_MODE_SBS.ordinal());
                } else if (dimensions == 100002) {
                    intent.putExtra(THREED_MODE,
                            ENUM3DMode.CH_3D_MODE_TP.ordinal());
                }
                App.getInstance().sendBroadcast(intent);
            }

        };

        run3DThread.start();
    }
}
