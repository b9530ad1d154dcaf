package com.cyvenor.tv.lib.reporter.player.play;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;

/**
 * Checkpoint of a play: a player step reached (type "0": the player is set up), for the play
 * session suuid, on top of the fields every report shares.
 */
public class CheckpointReport extends BaseCommonReport {

    private static final String FIELD_ACT = "act";
    private static final String FIELD_SUUID = "suuid";
    private static final String FIELD_TYPE = "type";

    private String suuid;
    private String type;

    /**
     * Sent under the act key on every checkpoint report.
     */
    protected String act = "cp";

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_SUUID, suuid);
        put(FIELD_TYPE, type);
        put(FIELD_ACT, act);
        return this;
    }

    public static class Builder2 {
        private String suuid;
        private String type;

        public Builder2 setSuuid(String suuid) {
            this.suuid = suuid;
            return this;
        }

        public Builder2 setType(String type) {
            this.type = type;
            return this;
        }

        public CheckpointReport build() {
            CheckpointReport ret = new CheckpointReport();
            ret.suuid = this.suuid;
            ret.type = this.type;
            return ret;
        }
    }
}
