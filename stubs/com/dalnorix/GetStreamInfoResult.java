/*
 * Stand-in for the play middleware SDK's stream info answer (the OTT client proxy, outside code,
 * not served): the HTTP code of the middleware's answer, its result, and the stream's state
 * (its index, whether it goes through the proxy tunnel, its read rate in kbit/s).
 */
package com.dalnorix;

public class GetStreamInfoResult {
    public int httpcode;
    public Result result = new Result();
    public Stream stream;

    public static class Result {
        public int ret;
        public String reason;
    }

    public static class Stream {
        public int index;
        public int is_proxy_tunnel;
        public int flow_r_kbps;
    }

    @Override
    public String toString() {
        return "GetStreamInfoResult [httpcode=" + httpcode + ", ret=" + result.ret + ", reason=" + result.reason
                + (stream == null ? "" : ", index=" + stream.index + ", is_proxy_tunnel=" + stream.is_proxy_tunnel
                        + ", flow_r_kbps=" + stream.flow_r_kbps) + "]";
    }
}
