/*
 * Stand-in for the play middleware SDK's entry (the OTT client proxy that opens streams for the
 * player, outside code, not served). No middleware runs here, so no stream is open: a stream
 * info request answers its handler that the stream is not found.
 */
package com.dalnorix;

import android.os.Handler;

public class OTTTV {
    /** Sends the handler message `what` whose obj is the stream's GetStreamInfoResult. */
    public static void getStreamInfo(Handler handler, int what, int streamIndex) {
        GetStreamInfoResult info = new GetStreamInfoResult();
        info.httpcode = 404;
        info.result.ret = -1;
        info.result.reason = "no stream " + streamIndex + ": no play middleware";
        handler.obtainMessage(what, info).sendToTarget();
    }
}
