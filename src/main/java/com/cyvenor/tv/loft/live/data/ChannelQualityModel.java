/*
 * Data object for the definitions a live channel offers. Each entry pairs an int definition with
 * its description and source id, alongside the list of VIP-only definitions, a forced definition
 * and a default one.
 */
package com.cyvenor.tv.loft.live.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 频道清晰度: the definitions a live channel offers, each with its stream source, the definition
 * the server forces (force) and its default ("default").
 */
public class ChannelQualityModel {
    private List<DefinitionsBean> definitions;
    private OttVipInfoBean ottVipInfo;
    /**
     * Stays 0 when the data carries no force value, since int fields default to 0.
     */
    private int force;
    /**
     * "default" is a Java keyword, so the field is named defaultX and the annotation maps it back
     * to "default" for fastjson. The setter repeats the annotation so that deserialising through
     * the setter uses the same name.
     */
    @JSONField(name = "default")
    private int defaultX;

    /**
     * The definitions only VIPs may watch.
     */
    public OttVipInfoBean getOttVipInfo() {
        return ottVipInfo;
    }

    public void setOttVipInfo(OttVipInfoBean ottVipInfo) {
        this.ottVipInfo = ottVipInfo;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getDefaultX() {
        return defaultX;
    }

    @JSONField(name = "default")
    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public List<DefinitionsBean> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(List<DefinitionsBean> definitions) {
        this.definitions = definitions;
    }

    public static class DefinitionsBean {
        private int definition;
        private String definition_desc;
        private String source_id;

        public int getDefinition() {
            return definition;
        }

        public void setDefinition(int definition) {
            this.definition = definition;
        }

        public String getDefinition_desc() {
            return definition_desc;
        }

        public void setDefinition_desc(String definition_desc) {
            this.definition_desc = definition_desc;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }
    }

    public static class OttVipInfoBean {
        /**
         * Definition numbers held as Integer objects. Comparing them with DefinitionsBean's int
         * definition unboxes them, which throws if the list holds a null.
         */
        private List<Integer> vip_defs;

        public List<Integer> getVip_defs() {
            return vip_defs;
        }

        public void setVip_defs(List<Integer> vip_defs) {
            this.vip_defs = vip_defs;
        }
    }
}
