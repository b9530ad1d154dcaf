/*
 * Report parameter map for message show and click events, filled once in the private constructor
 * with the act, fixed bid, message id, ext, cpid and cpn keys; instances come only from Builder2.
 */
package com.cyvenor.tv.message;

import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

public class MessageReportParams extends BaseCommonReport {
    private static final String BID_VALUE = "3.1.27";
    public static final String ACT_SHOW_VALUE = "msgs";
    public static final String ACT_CLICK_VALUE = "msgc";
    private String actKey = "act";
    private String bidKey = "bid";
    private String msgidKey = "msgid";
    private String extKey = "ext";
    private String cpidKey = "cpid";
    private String cpnKey = "cpn";

    /**
     * Null values are stored as empty strings, so every key is present in the report even when the
     * builder left it unset.
     */
    @Override
    public String put(String key, String value) {
        if (value == null) {
            value = "";
        }
        return super.put(key, value);
    }

    private MessageReportParams(String act, String msgid, String ext, String cpid, String cpn) {
        put(actKey, act);
        put(bidKey, BID_VALUE);
        put(msgidKey, msgid);
        put(extKey, ext);
        put(cpidKey, cpid);
        put(cpnKey, cpn);
    }

    /**
     * Fields can be set in any order; build passes them straight to the constructor and does not
     * reset the builder, so it can be reused.
     */
    public static class Builder2 {
        private String act;
        private String msgId;
        private String ext;
        private String cpId;
        private String cpName;

        public Builder2 setAct(String act) {
            this.act = act;
            return this;
        }

        public Builder2 setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public Builder2 setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder2 setCpName(String cpName) {
            this.cpName = cpName;
            return this;
        }

        public MessageReportParams build() {
            return new MessageReportParams(act, msgId, ext, cpId, cpName);
        }
    }
}
