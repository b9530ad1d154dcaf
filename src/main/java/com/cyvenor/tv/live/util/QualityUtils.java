/*
 * Maps stream definitions (numeric codes such as 0–4 and 9, or names such as "hd") to QualityInfo,
 * and picks the stream a channel should play. selectQuality collects candidates from a channel's
 * definition list in a single pass and returns them in a fixed priority order, falling back on
 * getLowestQuality. buildQualityList turns the same definitions into the menu list, marking VIP
 * entries through isVipDefinition. The two static tables are filled once when the class loads.
 */
package com.cyvenor.tv.live.util;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.live.data.ChannelQualityModel;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityUtils {
    private static Map<String, String> qualityNames = new HashMap();
    private static List<String> qualityKeys = new ArrayList();

    static {
        qualityNames.put("0", "流畅");
        qualityNames.put("1", "标清");
        qualityNames.put("2", "高清");
        qualityNames.put("3", "超清");
        qualityNames.put("4", "蓝光");
        qualityNames.put("9", "4K");
        qualityKeys.add("0");
        qualityKeys.add("1");
        qualityKeys.add("2");
        qualityKeys.add("3");
        qualityKeys.add("4");
        qualityKeys.add("9");
        qualityKeys.add("low");
        qualityKeys.add("std");
        qualityKeys.add("hd");
        qualityKeys.add("shd");
        qualityKeys.add("blue");
        qualityKeys.add("4k");
    }

    public static QualityInfo getLowestQuality(List<ChannelQualityModel.DefinitionsBean> definitions) {
        // The search starts at 2, so only definitions below 2 can replace it. Example: definitions
        // 3, 1, 0 give 1 and then 0, returning 0 with its description. Definitions 3 and 4 alone
        // return a bare QualityInfo(2) with no description.
        int lowest = 2;
        QualityInfo lowestQuality = new QualityInfo(lowest);
        if ((definitions != null) && (definitions.size() > 0)) {
            for (ChannelQualityModel.DefinitionsBean bean : definitions) {
                int stream = bean.getDefinition();
                if ((lowest - stream) > 0) {
                    lowest = stream;
                    lowestQuality = new QualityInfo(stream, bean.getDefinition_desc());
                }
            }
        }
        return lowestQuality;
    }

    /**
     * 选择频道码流：强制码流 > 上次码流 > 默认码流 > 高清（或首个）码流 > 最低码流
     */
    public static QualityInfo selectQuality(ChannelQualityModel qualityModel, QualityInfo newQUality) {
        // A missing model or an empty definition list falls back to stream 2.
        if (qualityModel == null) {
            return new QualityInfo(2);
        }
        List<ChannelQualityModel.DefinitionsBean> channelDefinitions = qualityModel.getDefinitions();
        if ((channelDefinitions == null) || (channelDefinitions.size() <= 0)) {
            return new QualityInfo(2);
        }

        int forceDefinition = qualityModel.getForce();//若有，优先使用此码流
        int defaultDefinition = qualityModel.getDefaultX();//若有，默认码流
        QualityInfo lQualityInfo = getLowestQuality(qualityModel.getDefinitions());

        QualityInfo forceQuality = null;
        QualityInfo lastStream = null;
        QualityInfo defaultQuality = null;
        QualityInfo hdQuality = null;
        // When several entries match the same rule, the later entry wins, because each match
        // overwrites the earlier one.
        for (ChannelQualityModel.DefinitionsBean definition : qualityModel.getDefinitions()) {
            int defination = definition.getDefinition();
            if (defination == forceDefinition) {
                forceQuality = new QualityInfo(definition.getDefinition(), definition.getDefinition_desc());
            }
            if ((newQUality != null) && (defination == newQUality.getStream())) {
                lastStream = new QualityInfo(definition.getDefinition(), definition.getDefinition_desc());
            }
            if (defination == defaultDefinition) {
                defaultQuality = new QualityInfo(definition.getDefinition(), definition.getDefinition_desc());
            }
            // hdQuality starts as the first entry and is replaced by any entry with definition 2.
            // Example: definitions 1, 3, 2 with no force, last or default match return 2;
            // definitions 1 and 3 return 1.
            if (hdQuality == null) {
                hdQuality = new QualityInfo(definition.getDefinition(), definition.getDefinition_desc());
            }
            if (defination == 2) {
                hdQuality = new QualityInfo(definition.getDefinition(), definition.getDefinition_desc());
            }
        }
        // Candidates are returned in priority order: force, then the previous stream, then
        // default, then HD or first entry. Since the list is non-empty here, hdQuality is always
        // set by the end of the loop.
        if (forceQuality != null) {
            return forceQuality;
        }
        if (lastStream != null) {
            return lastStream;
        }

        if (defaultQuality != null) {
            return defaultQuality;
        }

        if (hdQuality != null) {
            return hdQuality;
        }

        return lQualityInfo;
    }

    /**
     * 根据频道清晰度列表构建码流列表
     */
    public static List<QualityInfo> buildQualityList(List<ChannelQualityModel.DefinitionsBean> channelDefinitions, List<Integer> retainDefinitions) {
        List<QualityInfo> qualityList = new ArrayList();
        if ((channelDefinitions != null) && (channelDefinitions.size() > 0)) {
            for (ChannelQualityModel.DefinitionsBean definition : channelDefinitions) {
                QualityInfo qualityInfo = new QualityInfo(definition.getDefinition(),
                        definition.getDefinition_desc());
                // An entry is flagged VIP when isVipDefinition says so; all entries are kept in
                // the list either way.
                if (isVipDefinition(definition.getDefinition(), retainDefinitions)) {
                    qualityInfo.setVip(true);
                }
                qualityList.add(qualityInfo);
            }
        } else {
            // With no definitions the list still holds one entry, stream 2, so callers never get
            // an empty list.
            qualityList.add(new QualityInfo(2));
        }
        return qualityList;
    }

    public static boolean isVipDefinition(int definition, List<Integer> retainDefinitions) {
        if (retainDefinitions == null) {
            // Definitions 4 and above always count as VIP. The retain list can only add lower
            // ones. Example: 3 with retain [3] is VIP; 3 with retain null is not; 9 is always VIP.
            return (definition >= 4);
        } else {
            return (retainDefinitions.contains(definition) || (definition >= 4));
        }
    }

    public static QualityInfo createQualityInfo(String stream, String streamDesc) {
        // Numeric strings are parsed directly; for non-numeric strings, only the six names below
        // are mapped, and any other name gives 2.
        if (StringUtils2.isNumeric(stream)) {
            return new QualityInfo(ParseUtils.parseInt(stream), streamDesc);
        }
        int defi = 2;
        switch (stream) {
            default:
                break;
            case "low":
                defi = 0;
                break;
            case "std":
                defi = 1;
                break;
            case "hd":
                defi = 2;
                break;
            case "shd":
                defi = 3;
                break;
            case "blue":
                defi = 4;
                break;
            case "4k":
                defi = 9;
                break;
        }
        return new QualityInfo(defi, streamDesc);
    }

    public static boolean isValidQuality(QualityInfo info) {
        return info != null;
    }
}
