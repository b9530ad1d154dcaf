/*
 * Exposure report for the recommendation list pop-up. combineParams adds a fixed log type, bid and
 * control value, plus the caller-set cpn and lob, to the common fields. ExposureBuilder does not
 * build a report. It returns an encoded key=value string of the played video and recommended video
 * ids.
 */
package com.cyvenor.tv.lib.reporter.event;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;

/**
 * 弹出推荐位时的曝光数据上报
 */
public class RecListExposureReport extends BaseCommonReport {


    private static final String FIELD_LOG_TYPE = "logtype";

    private static final String VALUE_LOG_TYPE = "cv";


    /**
     * Public, so code outside this class can read the exposure bid value.
     */
    public static final String VALUE_EXPOSURE_BID = "3.2.1";
    private static final String FIELD_BID = "bid";

    private static final String FIELD_CPN = "cpn";
    private static final String FIELD_CONTROL = "control";
    private static final String VAULE_CONTROL = "c_deflistrecpop";

    private static final String FIELD_LOB = "lob";

    private String cpn;
    private String lob;

    @Override
    public RequestParams combineParams() {
        super.combineParams();
        put(FIELD_LOG_TYPE, VALUE_LOG_TYPE);
        put(FIELD_BID, VALUE_EXPOSURE_BID);
        put(FIELD_CPN, cpn);
        put(FIELD_CONTROL, VAULE_CONTROL);
        put(FIELD_LOB, lob);
        return this;
    }

    /**
     * The setters return this for chaining. cpn and lob are passed to put without
     * filterEmptyField, so an unset one is passed as null.
     */
    public RecListExposureReport setCpn(String cpn) {
        this.cpn = cpn;
        return this;
    }

    public RecListExposureReport setLob(String lob) {
        this.lob = lob;
        return this;
    }


    public static class ExposureBuilder {

        /**
         * Created lazily by appendParam and cleared by build, so each build starts from an empty
         * buffer.
         */
        private StringBuilder buffer;
        /**
         * 播放视频的ID
         */
        private String vid;
        /**
         * 播放视频的列表ID
         */
        private String plid;
        /**
         * 推荐的名称
         */
        private String recName;
        /**
         * 推荐视频的ID
         */
        private String recVideoId;
        /**
         * 推荐列表的BdID
         */
        private String recBdId;
        /**
         * 推荐列表的PlId
         */
        private String recPlId;

        public ExposureBuilder() {

        }

        public ExposureBuilder withVid(String vid) {
            this.vid = vid;
            return this;
        }

        public ExposureBuilder withPlid(String plid) {
            this.plid = plid;
            return this;
        }

        public ExposureBuilder withRecName(String recName) {
            this.recName = recName;
            return this;
        }

        public ExposureBuilder withRecVideoId(String recVideoId) {
            this.recVideoId = recVideoId;
            return this;
        }

        public ExposureBuilder withRecBdId(String recBdId) {
            this.recBdId = recBdId;
            return this;
        }

        public ExposureBuilder withRecPlId(String recPlId) {
            this.recPlId = recPlId;
            return this;
        }

        /**
         * Appends the six pairs in a fixed order and encodes the result with StringUtils2.encode.
         * Example: vid "7", plid "9" and the rest unset gives
         * vid=7&plid=9&recname=null&recvideoid=null&recplid=null&recbdid=null before encoding,
         * because StringBuilder writes a null String as "null".
         */
        public String build() {
            appendParam("vid", vid);
            appendParam("plid", plid);
            appendParam("recname", recName);
            appendParam("recvideoid", recVideoId);
            appendParam("recplid", recPlId);
            appendParam("recbdid", recBdId);
            String encodeString = StringUtils2.encode(buffer.toString());
            // Clearing the buffer lets the builder be reused: the next build creates a new buffer
            // instead of appending after the old pairs.
            buffer = null;
            return encodeString;
        }

        private void appendParam(String keyField, String valueField) {
            if (null == buffer) {
                buffer = new StringBuilder();
            }
            // A separator goes before every pair except the first, since only the first pair finds
            // the buffer empty.
            if (buffer.length() > 0) {
                buffer.append('&');
            }
            buffer.append(keyField);
            buffer.append('=');
            buffer.append(valueField);
        }

    }


}
