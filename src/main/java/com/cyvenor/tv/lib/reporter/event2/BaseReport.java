/*
 * Base of the event2 reports: a parameter map that fills in the device, user, time, app and source
 * fields shared by each report. Subclasses put their own action and fields, then call
 * combineParams here to add the shared ones. The nested builder copies sid and the cpn code onto a
 * report.
 */
package com.cyvenor.tv.lib.reporter.event2;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.ReportUtil2;

import java.util.List;

public class BaseReport extends RequestParams {

    private static final String VALUE_SRC_OTT = "ott";
    private static final String VALUE_PF_OTT = "ott";

    protected static final String FIELD_DID = "did";
    private static final String FIELD_UUID = "uuid";
    private static final String FIELD_TIME = "time";
    private static final String FIELD_MF = "mf";
    private static final String FIELD_MOD = "mod";
    private static final String FIELD_VER = "ver";
    private static final String FIELD_PF = "pf";
    private static final String FIELD_SRC = "src";
    protected static final String FIELD_ACTION  = "action";
    private static final String FIELD_SID  = "sid";
    private static final String FIELD_CPN  = "cpn";

    protected String cpn;
    protected String sid;

    /**
     * Merges entries like "k=v&k2=v2" through ReportParamMerger. Keys that combineParams also
     * writes (did, time, sid and the rest) are replaced if combineParams runs afterwards.
     */
    public void putRData(List<String> rDataList) {
        ReportParamMerger.putParams(this, rDataList);
    }

    @Override
    public RequestParams combineParams() {

        // Each lookup goes through filterEmptyField, so a null or empty value is stored as "".
        put(FIELD_DID, filterEmptyField(ChannelUtils.getDeviceId()));
        put(FIELD_UUID, filterEmptyField(UserPayManager.getInstance().getUuidOrMac()));
        put(FIELD_TIME, filterEmptyField(ReportUtil2.getDateTimeString()));
        put(FIELD_MF, filterEmptyField(ChannelUtils.getManufacturer()));
        put(FIELD_MOD, filterEmptyField(ChannelUtils.getModel()));
        put(FIELD_VER, filterEmptyField(ServerSideConfigs.getAppVerName()));
        put(FIELD_PF, VALUE_PF_OTT);
        put(FIELD_SRC, VALUE_SRC_OTT);
        // sid and cpn are stored as held, without that filtering.
        put(FIELD_SID, sid);
        put(FIELD_CPN, cpn);
        return this;
    }

    protected String filterEmptyField(String field) {
        return StringUtils2.isEmpty(field) ? "" : field;
    }


    public abstract static class Builder2 {
        protected CpnType cpnSource;
        protected String sid;

        protected void applyTo(BaseReport report) {
            if (report == null) {
                return;
            }
            // The cpn code is stored as text, so CPN_PLAYER_PAGE becomes "2"; with no source set
            // it is "".
            report.cpn = cpnSource == null ? "" : String.valueOf(cpnSource.getCode());
            report.sid = sid;
        }
    }
}
