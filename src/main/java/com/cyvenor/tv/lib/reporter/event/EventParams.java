/*
 * Builds an event report: EventBuilder gathers event, timing and result codes, the private
 * constructor copies them, and combineParams adds them after the base report fields. Two values do
 * not come from the builder and are read when combineParams runs: platform from UserPayManager and
 * guid from the server-side session id. refer is derived from source by matching fixed source
 * codes to string resources, so it always follows the source value.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.R;

/**
 * Event实体类
 */
public class EventParams extends BaseCommonReport {
    private static final String FILED_EVENT = "event";
    private static final String FILED_DURATION = "duration";
    private static final String FILED_HTTPCODE = "httpcode";
    private static final String FILED_RETCODE = "retcode";
    private static final String FILED_PLATFORM = "platform";
    private static final String FILED_ACTION = "action";
    private static final String FILED_GUID = "guid";
    private static final String FILED_REFER = "refer";
    private static final String FILED_SOURCE = "source";
    private static final String FILED_TYPE = "type";
    private String event;
    private String duration;
    private String httpcode;
    private String retcode;
    private String action;
    private String source;
    private String type;

    /**
     * Copies the builder's values once; later changes to the builder do not affect this object.
     */
    private EventParams(EventBuilder builder) {
        this.event = builder.event;
        this.duration = builder.duration;
        this.httpcode = builder.httpcode;
        this.retcode = builder.retcode;
        this.source = builder.source;
        this.action = builder.action;
        this.type = builder.type;
    }

    /**
     * Maps a source code to a localized label from the app's string resources; a null or empty
     * source, and any code not listed, give "". Example: "IAF" falls in the third group and
     * returns the lib_report_passport_play_polling text, while "IC" matches nothing and returns
     * "".
     */
    private String getReferBySource(String source) {
        if (StringUtils2.isEmpty(source)) {
            return "";
        }

        String refer = "";
        // Matching uses equals, so it is exact and case-sensitive: "a" or " A" returns "".
        if ("A".equals(source)) {
            refer = AppContext.getContext().getResources().getString(R.string.lib_report_passport_home);
        } else if ("I".equals(source) || "IX".equals(source) || "IF".equals(source)) {
            refer = AppContext.getContext().getResources().getString(R.string.lib_report_passport_play_command);
        } else if ("IA".equals(source) || "IAF".equals(source) || "IAG".equals(source)) {
            refer = AppContext.getContext().getResources().getString(R.string.lib_report_passport_play_polling);
        } else if ("IB".equals(source) || "IBF".equals(source)) {
            refer = AppContext.getContext().getResources().getString(R.string.lib_report_passport_play_live);
        } else if ("U".equals(source)) {
            refer = AppContext.getContext().getResources().getString(R.string.lib_report_passport_play_usercenter);
        }
        return refer;
    }

    @Override
    public RequestParams combineParams() {
        // Calls super first so the base report fields are included, then adds the event fields in
        // one pass and returns this object.
        super.combineParams();
        put(FILED_ACTION, action);
        put(FILED_PLATFORM, UserPayManager.getInstance().getPlatform());
        put(FILED_EVENT, event);
        put(FILED_DURATION, duration);
        put(FILED_HTTPCODE, httpcode);
        put(FILED_RETCODE, retcode);
        put(FILED_SOURCE, source);
        put(FILED_TYPE, type);
        // guid and refer are computed at call time, so two calls can differ if the session id or
        // the resource text changes between them.
        put(FILED_GUID, ServerSideConfigs.getSessionId());
        put(FILED_REFER, getReferBySource(source));
        return this;
    }

    /**
     * No setter validates its input, and any field left unset stays null when passed to put.
     */
    public static class EventBuilder {

        private String event;
        private String duration;
        private String httpcode;
        private String retcode;
        private String source;
        private String action;
        private String type;

        public EventBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public EventBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public EventBuilder setEvent(String event) {
            this.event = event;
            return this;
        }

        public EventBuilder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public EventBuilder setHttpcode(String httpcode) {
            this.httpcode = httpcode;
            return this;
        }

        public EventBuilder setRetcode(String retcode) {
            this.retcode = retcode;
            return this;
        }

        public EventBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }

    }
}
