/*
 * Turns a VAST-style ad XML stream into one AdXmlResult by acting as a SAX DefaultHandler. The
 * first element decides whether parsing goes on, and every later callback is skipped once
 * resultCode is nonzero. Container elements open and close scopes on the result, and
 * attribute-only elements are read in startElement. Text-bearing leaves are read in endElement
 * from a buffer that characters fills and startElement clears. MediaFile and Tracking need both
 * callbacks, so their start-tag data is held in fields until the matching end tag supplies the
 * text. Callers read the outcome through getResult after the parse finishes.
 */
package com.cyvenor.tv.ad.parse.xml;

import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.utils.DataUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml 解析
 */

public class AdParseHandler extends DefaultHandler {
    /**
     * Log tag used only by the message written when the VAST element closes.
     */
    private final String TAG = "SDKGetVideoAdInfoHandler";

    /**
     * Turns a percentage attribute into a fraction before it is scaled to the 1920 by 1080 frame,
     * so 25 becomes 0.25.
     */
    private final float PERCENT_UNIT = 0.01F;
    /**
     * vast 标签
     */
    private String ELE_TAB_VAST = "VAST";
    /**
     * 单个广告的标签
     */
    private String ITEM_TAB_AD = "Ad";
    //    <Ad id="" type="" t="" fixed="" adstyle="" extra="" subType="" hideLog="">
    private String ATTR_AD_NAME_ID = "id";
    private String ATTR_AD_NAME_TYPE = "type";
    private String ATTR_AD_NAME_T = "t";
    private String ATTR_AD_NAME_FIXED = "fixed";
    private String ATTR_AD_NAME_ADSTYLE = "adstyle";
    private String ATTR_AD_NAME_EXTRA = "extra";
    private String ATTR_AD_NAME_SUBTYPE = "subType";
    private String ATTR_AD_NAME_HIDELOG = "hideLog";

    /**
     * 曝光地址
     */
    private String SUB_TAB_IMPRESSION = "Impression";

    private String SUB_TAB_CREATIVE = "Creative";
    /**
     * 视频
     */
    private String SUB_TAB_LINEAR = "Linear";

    /**
     * 静态广告
     */
    private String SUB_TAB_NONLINEAR = "NonLinear";
    private String ATTR_NONLINEAR_NAME_EXPANDEDHEIGHT = "expandedHeight";
    private String ATTR_NONLINEAR_NAME_EXPANDEDWIDTH = "expandedWidth";
    private String ATTR_NONLINEAR_NAME_HEIGHT = "height";
    private String ATTR_NONLINEAR_NAME_WIDTH = "width";
    private String ATTR_NONLINEAR_NAME_STRICT = "strict";
    private String ATTR_NONLINEAR_NAME_WRATIO = "wratio";

    // 独立非线性广告资源配置
    private String SUB_TAB_NONLINEARADS = "NonLinearAds";

    /**
     * 视频广告的时长
     */
    private String SUB_TAB_DURATION = "Duration";

    //    <Ad id="2" type="pause" roll_time="3">
    private String ROLL_TIME = "roll_time";

    private String SUB_TAB_EXTENSIONS = "Extensions";
    private String SUB_TAB_ADLOST = "AdLost";

    /**
     * 视频+静态资源的包含节点
     */
    private String SUB_TAB_ADS = "Ads";

    /**
     * 静态资源Url
     */
    private String SUB_TAB_STATICRESOURCE = "StaticResource";

    private String SUB_TAB_CREATIVENETTIMEOUT = "CreativeNetTimeout";

    private String SUB_TAB_CLICKTHROUGH = "ClickThrough";
    /**
     * 非线性广告点击地址
     */
    private String SUB_TAB_NONLINEARCLICKTHROUGH = "NonLinearClickThrough";
    /**
     * 非线性广告点击上报地址
     */
    private String SUB_TAB_NONLINEARCLICKTTRACH = "NonLinearClickTracking";

    private String SUB_TAB_MIDROLLPRETIME = "MidRollPreTime";
    private String SUB_TAB_MIDCOUNTDOWN = "MidCountdown";
    private String SUB_TAB_ROLLTIME = "RollTime";

    /**
     * 多clickTrack上报
     */
    private String ATTR_CLICK_EVENT_VIDEOCLICKS = "VideoClicks";
    private String ATTR_CLICK_EVENT_CLICKTRACKING = "ClickTracking";

    private String SUB_TAB_MEDIAFILE = "MediaFile";

    private String SUB_TAB_MEDIAFILES = "MediaFiles";

    private String SUB_TAB_COMPANIONADS = "CompanionAds";

    /**
     * media tab
     */
    // <MediaFile default="" width="960" height="480" type="mp4" bitrate="">
    private String ATTR_MEDIAFILE_NAME_HEIGHT = "height";
    private String ATTR_MEDIAFILE_NAME_WIDTH = "width";
    private String ATTR_MEDIAFILE_NAME_TYPE = "type";

    /**
     * 跳过
     */
    private String SUB_TAB_SKIPPABILITY = "Skippability";
    private String ATTR_SKIPPABILITY_NAME_SKIP = "skip";
    /**
     * Matched case-insensitively through isMatch, so skip="1" is the only value that makes the ad
     * skippable.
     */
    private String ATTR_SKIPPABILITY_SKIP_1 = "1";
    //    skipafter=""
    private String ATTR_SKIPPABILITY_NAME_SKIPAFTER = "skipafter";

    /**
     * float position
     */
    // <Position top="66" left="22" right="0" bottom="0" close="1"/>
    private String SUB_TAB_POSITION = "Position";
    private String ATTR_POSITION_NAME_TOP = "top";
    private String ATTR_POSITION_NAME_BOTTOM = "bottom";
    private String ATTR_POSITION_NAME_LEFT = "left";
    private String ATTR_POSITION_NAME_RIGHT = "right";
    private String ATTR_POSITION_NAME_RTOP = "rtop";
    private String ATTR_POSITION_NAME_RBOTTOM = "rbottom";
    private String ATTR_POSITION_NAME_RLEFT = "rleft";
    private String ATTR_POSITION_NAME_RRIGHT = "rright";
    private String ATTR_POSITION_NAME_CLOSE = "close";
    /**
     * Also reused by getVodAd for hideLog, where it is compared with a case-sensitive equals
     * rather than isMatch.
     */
    private String ATTR_POSITION_CLOSE_1 = "1";

    private String SUB_TAB_ERROR = "Error";

    /**
     * track event
     */
    private String SUB_TAB_TRACKINGEVENTS = "TrackingEvents";
    private String SUB_TAB_TRACKING = "Tracking";
    private String ATTR_TRACKING_NAME_EVENT = "event";
    private String ATTR_TRACKING_EVENT_START = "start";
    private String ATTR_TRACKING_EVENT_FIRSTQUARTILE = "firstQuartile";
    private String ATTR_TRACKING_EVENT_MIDPOINT = "midpoint";
    private String ATTR_TRACKING_EVENT_THIRDQUARTILE = "thirdQuartile";
    private String ATTR_TRACKING_EVENT_SKIP = "skip";
    private String ATTR_TRACKING_EVENT_COMPLETE = "complete";
    private String ATTR_TRACKING_EVENT_VIEW = "view";
    private String ATTR_TRACKING_EVENT_CLOSE = "close";
    private String ATTR_TRACKING_EVENT_CILCK = "click";

    /**
     * VIP广告配置
     */
    private String SUB_TAB_VIPNOAD = "VipNoAd";

    //xml全局数据结果节点
    private AdXmlResult result = new AdXmlResult();
    /**
     * 只在第一个元素判断是否为vast
     */
    private boolean startParse = true;

    /**
     * Stays 0 while parsing proceeds and becomes 1 when the root element is not VAST. Any nonzero
     * value turns both startElement and endElement into no-ops for the rest of the document.
     */
    private int resultCode = 0;

    /**
     * Text buffer shared by characters and endElement. It is emptied at every start tag, so for a
     * leaf element it holds exactly that element's text, while for a container it holds only the
     * text since its last child opened.
     */
    private StringBuilder mValueSb = new StringBuilder();
    /**
     * MediaFile whose size and type come from its start tag. It waits here until the end tag
     * supplies the URL text.
     */
    private VideoAdTab.MediaFile tempMediaFile;
    /**
     * Event attribute of the open Tracking element, kept because the tracking URL only arrives as
     * text at the end tag.
     */
    private String tempTrackEventName;

    public AdParseHandler() {
        super();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Clearing here, not in endElement, is what keeps a parent's earlier text from leaking
        // into a child's value.
        mValueSb.setLength(0);
        // Runs only for the first element the parser reports. The name is compared
        // case-insensitively, so a root of "vast" is also accepted.
        if (startParse) {
            if (!isMatch(ELE_TAB_VAST, localName)) {
                resultCode = 1;
                result.setResultCode(resultCode);
            }
            startParse = false;
        }

        // Placed after the root check so that a rejected root and everything beneath it are
        // skipped.
        if (resultCode != 0) {
            return;
        }

        // A VAST start discards whatever result existed and starts empty; a VAST nested deeper
        // would wipe the ads parsed so far.
        if (isMatch(ELE_TAB_VAST, localName)) {
            result = new AdXmlResult();
        } else {
            if (isMatch(ITEM_TAB_AD, localName)) {
                // getVodAd returns null for an unrecognised type attribute, and that null is still
                // handed to setAd.
                result.setAd(getVodAd(attributes));
            } else if (isMatch(SUB_TAB_CREATIVE, localName)) {
                // Creative, Linear, NonLinearAds, TrackingEvents, VideoClicks, MediaFiles,
                // Extensions and CompanionAds open a scope on the result here. They close it in
                // endElement, so each start call needs its matching end call; Extensions alone
                // stays open until its Ad ends, where setAdEnd reads and then clears it.
                result.setInfoListStart();
            } else if (isMatch(SUB_TAB_LINEAR, localName)) {
                result.addVideoInfo(new VideoAdTab());
            } else if (isMatch(SUB_TAB_NONLINEARADS, localName)) {
                result.setNonVideoAdInfosStart();
            } else if (isMatch(SUB_TAB_NONLINEAR, localName)) {
                // A NonLinear item is built entirely from its attributes at the start tag. Missing
                // or non-numeric attributes go to DataUtils as they are, and the end tag only
                // closes the item's scope.
                NonVideoAdItem nonVideoItem = new NonVideoAdItem();
                nonVideoItem.setExpandedHeight(parseAttrInt(attributes, ATTR_NONLINEAR_NAME_EXPANDEDHEIGHT));
                nonVideoItem.setExpandedWidth(parseAttrInt(attributes, ATTR_NONLINEAR_NAME_EXPANDEDWIDTH));
                nonVideoItem.setHeight(parseAttrInt(attributes, ATTR_NONLINEAR_NAME_HEIGHT));
                nonVideoItem.setWidth(parseAttrInt(attributes, ATTR_NONLINEAR_NAME_WIDTH));
                nonVideoItem.setStrict(parseAttrInt(attributes, ATTR_NONLINEAR_NAME_STRICT));
                nonVideoItem.setWratio(parseAttrFloat(attributes, ATTR_NONLINEAR_NAME_WRATIO));
                result.addNonVideoInfo(nonVideoItem);
            } else if (isMatch(SUB_TAB_TRACKINGEVENTS, localName)) {
                result.setTrackEventsStart();
            } else if (isMatch(SUB_TAB_TRACKING, localName)) {
                // Reads the event attribute by raw attribute name; it is null when the attribute
                // is absent, and getTrackEvent then yields an event with a null type.
                tempTrackEventName = attributes.getValue(ATTR_TRACKING_NAME_EVENT);
            } else if (isMatch(ATTR_CLICK_EVENT_VIDEOCLICKS, localName)) {
                result.setClickTrackingEventsStart();
            } else if (isMatch(SUB_TAB_MEDIAFILES, localName)) {
                result.setMediaFilesStart();
            } else if (isMatch(SUB_TAB_MEDIAFILE, localName)) {
                // Elements are matched by localName but attributes by raw name, so a prefixed
                // attribute such as x:width would not be found.
                tempMediaFile = new VideoAdTab.MediaFile();
                tempMediaFile.setHeight(parseAttrInt(attributes, ATTR_MEDIAFILE_NAME_HEIGHT));
                tempMediaFile.setWidth(parseAttrInt(attributes, ATTR_MEDIAFILE_NAME_WIDTH));
                tempMediaFile.setType(attributes.getValue(ATTR_MEDIAFILE_NAME_TYPE));
            } else if (isMatch(SUB_TAB_EXTENSIONS, localName)) {
                result.setExtensionsStart();
            } else if (isMatch(SUB_TAB_POSITION, localName)) {
                int top = parseAttrInt(attributes, ATTR_POSITION_NAME_TOP);
                int bottom = parseAttrInt(attributes, ATTR_POSITION_NAME_BOTTOM);
                int left = parseAttrInt(attributes, ATTR_POSITION_NAME_LEFT);
                int right = parseAttrInt(attributes, ATTR_POSITION_NAME_RIGHT);
                float rTop = parseAttrFloat(attributes, ATTR_POSITION_NAME_RTOP);
                float rBottom = parseAttrFloat(attributes, ATTR_POSITION_NAME_RBOTTOM);
                float rLeft = parseAttrFloat(attributes, ATTR_POSITION_NAME_RLEFT);
                float rRight = parseAttrFloat(attributes, ATTR_POSITION_NAME_RRIGHT);
                // 百分比位置按 1920*1080 换算
                top = rTop >= 0 ? (int) (rTop * 1080.0F * PERCENT_UNIT) : top;
                left = rLeft >= 0 ? (int) (rLeft * 1920.0F * PERCENT_UNIT) : left;
                bottom = rBottom >= 0 ? (int) (rBottom * 1080.0F * PERCENT_UNIT) : bottom;
                right = rRight >= 0 ? (int) (rRight * 1920.0F * PERCENT_UNIT) : right;
                result.setFloatAdPosition(top, bottom, left, right);
                String close = attributes.getValue(ATTR_POSITION_NAME_CLOSE);
                // Closing is enabled only when close is "1" in any case; a missing attribute fails
                // isMatch and disables it.
                result.setFloatAdCloseEnable(isMatch(ATTR_POSITION_CLOSE_1, close));
            } else if (isMatch(SUB_TAB_SKIPPABILITY, localName)) {
                //skip
                String skip = attributes.getValue(ATTR_SKIPPABILITY_NAME_SKIP);
                // skip="0", a missing skip or any other text leaves the ad not skippable.
                result.setSkippable(isMatch(ATTR_SKIPPABILITY_SKIP_1, skip));
                {
                    // The skip time is stored whether or not the ad is skippable, using whatever
                    // DataUtils.parseInt returns for skipafter.
                    int skipTime = parseAttrInt(attributes, ATTR_SKIPPABILITY_NAME_SKIPAFTER);
                    result.setSkipTime(skipTime);
                }
            } else if (isMatch(SUB_TAB_COMPANIONADS, localName)) {
                result.setCompanionAdsStart();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (resultCode != 0) {
            return;
        }
        String value = mValueSb.toString();
        if (StringUtils.equalsNull(value)) {
            value = "";
        } else {
            value = value.trim();
        }

        // The end of VAST only logs; the result is already complete and is taken through
        // getResult.
        if (isMatch(ELE_TAB_VAST, localName)) {
            AdMGLog.i(TAG, "the ad data parse to end. ");
        } else if (isMatch(ITEM_TAB_AD, localName)) {//Ad
            result.setAdEnd();
        } else if (isMatch(SUB_TAB_IMPRESSION, localName)) {
            result.addImpression(value);
        } else if (isMatch(SUB_TAB_CREATIVE, localName)) {
            result.setInfoListEnd();
        } else if (isMatch(SUB_TAB_LINEAR, localName)) {
            result.setVideoInfoEnd();
        } else if (isMatch(SUB_TAB_NONLINEARADS, localName)) {
            result.setNonVideoInfosEnd();
        } else if (isMatch(SUB_TAB_NONLINEAR, localName)) {
            result.setNonVideoInfoEnd();
        } else if (isMatch(SUB_TAB_DURATION, localName)) {
            // Duration text is converted to whole seconds by DataUtils.getDuration before it is
            // stored on the result.
            int duration = DataUtils.getDuration(value);
            result.setDurationInSeconds(duration);
        } else if (isMatch(SUB_TAB_CLICKTHROUGH, localName)) {
            // The linear click-through URL is stored as the linear ad's QR code URL, and
            // NonLinearClickThrough below fills the non-linear counterpart.
            result.setLinearAdsQRCodeUrl(value);
        } else if (isMatch(SUB_TAB_NONLINEARCLICKTHROUGH, localName)) {
            result.setNonLinearAdsQRCodeUrl(value);
        } else if (isMatch(SUB_TAB_NONLINEARCLICKTTRACH, localName)) {
            result.setNonLinearClickTrackUrl(value);
        } else if (isMatch(SUB_TAB_STATICRESOURCE, localName)) {
            result.setStaticResUrl(value);
        } else if (isMatch(ATTR_CLICK_EVENT_CLICKTRACKING, localName)) {
            result.addClickTrackingEvent(value);
        } else if (isMatch(ATTR_CLICK_EVENT_VIDEOCLICKS, localName)) {
            result.setClickTrackingEventsEnd();
        } else if (isMatch(SUB_TAB_TRACKING, localName)) {
            // The held event name pairs with the element's trimmed text to form one TrackingEvent.
            result.addTrackEvent(getTrackEvent(tempTrackEventName, value));
            // Cleared so that no stale name outlives its Tracking element.
            tempTrackEventName = null;
        } else if (isMatch(SUB_TAB_TRACKINGEVENTS, localName)) {
            result.setTrackEventsEnd();
        } else if (isMatch(SUB_TAB_MEDIAFILES, localName)) {
            result.setMediaFilesEnd();
        } else if (isMatch(SUB_TAB_MEDIAFILE, localName)) {
            // Relies on the matching start tag having created tempMediaFile. The file is added
            // only now, once its URL text is known, and the field is then released.
            tempMediaFile.setUrl(value);
            result.addMediaFile(tempMediaFile);
            tempMediaFile = null;
        } else if (isMatch(SUB_TAB_ERROR, localName)) {//Error
            result.setErrUrl(value);
        } else if (isMatch(SUB_TAB_ROLLTIME, localName)) {
            // RollTime, CreativeNetTimeout, MidRollPreTime and MidCountdown all take their integer
            // from the trimmed text via DataUtils.parseInt.
            int rollTime = DataUtils.parseInt(value);
            result.setFloatAdRollTime(rollTime);
        } else if (isMatch(SUB_TAB_CREATIVENETTIMEOUT, localName)) {//CreativeNetTimeout
            int netTimeout = DataUtils.parseInt(value);
            result.setCreativeNetTimeout(netTimeout);
        } else if (isMatch(SUB_TAB_MIDROLLPRETIME, localName)) {
            result.setMidRollPreTime(DataUtils.parseInt(value));
        } else if (isMatch(SUB_TAB_MIDCOUNTDOWN, localName)) {
            result.setMidCountdown(DataUtils.parseInt(value));
        } else if (isMatch(SUB_TAB_ADLOST, localName)) {
            result.setAdLost(value);
        } else if (isMatch(SUB_TAB_COMPANIONADS, localName)) {
            result.setCompanionAdsEnd();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        mValueSb.append(ch, start, length);
    }

    /**
     * Until a VAST root starts, this is the empty AdXmlResult created with the handler. After a
     * non-VAST root it is that same object carrying result code 1.
     */
    public AdXmlResult getResult() {
        return result;
    }

    /**
     * 按 type 属性（front / mid / pause / float / banner）创建广告，未知类型返回 null
     *
     * @param attributes att
     * @return vodAd
     */
    private AdXmlBean getVodAd(Attributes attributes) {
        // Only the front, mid, pause, float and banner branches assign vodAd, so any other type,
        // or a missing one, leaves it null.
        AdXmlBean vodAd = null;
        String type = attributes.getValue(ATTR_AD_NAME_TYPE);
        if (isMatch("front", type)) {
            vodAd = new AdXmlBean(AdXmlBean.Type.FRONT);
        } else if (isMatch("mid", type)) {
            vodAd = new AdXmlBean(AdXmlBean.Type.MID);
            String extra = attributes.getValue(ATTR_AD_NAME_EXTRA);
            int time = parseAttrInt(attributes, ATTR_AD_NAME_T);
            vodAd.getBaseAd().setTime(time);
            vodAd.setExtra(extra);
        } else if (isMatch("pause", type)) {
            vodAd = new AdXmlBean(AdXmlBean.Type.PAUSE);
            int rollTime = parseAttrInt(attributes, ROLL_TIME);
            vodAd.getBaseAd().setRollTime(rollTime);
        } else if (isMatch("float", type)) {
            vodAd = new AdXmlBean(AdXmlBean.Type.FLOAT);
            int time = parseAttrInt(attributes, ATTR_AD_NAME_T);
            vodAd.getBaseAd().setTime(time);
            vodAd.getBaseAd().setFixed(parseAttrInt(attributes, ATTR_AD_NAME_FIXED));
            vodAd.getBaseAd().setAdstyle(attributes.getValue(ATTR_AD_NAME_ADSTYLE));
        } else if (isMatch("banner", type)) {
            String adType = attributes.getValue(ATTR_AD_NAME_SUBTYPE);
            String adstyle = attributes.getValue(ATTR_AD_NAME_ADSTYLE);
            // Unlike type, subType and adstyle use plain string equality, so subType must be
            // exactly "ott_huge". Then adstyle "10" in any case selects OUTSCREEN and any other
            // adstyle selects HUGESCREEN.
            if ("ott_huge".equals(adType)) {
                if ("10".equalsIgnoreCase(adstyle)) {
                    vodAd = new AdXmlBean(AdXmlBean.Type.OUTSCREEN);
                } else {
                    vodAd = new AdXmlBean(AdXmlBean.Type.HUGESCREEN);
                }
            } else {
                vodAd = new AdXmlBean(AdXmlBean.Type.BANNER);
            }
        }

        // id and hideLog are applied to every recognised type, after the type-specific attributes.
        if (null != vodAd) {
            int id = parseAttrInt(attributes, ATTR_AD_NAME_ID);
            String hideLog = attributes.getValue(ATTR_AD_NAME_HIDELOG);
            vodAd.getBaseAd().setId(id);
            // The logo is hidden only when hideLog is exactly "1"; a missing hideLog makes equals
            // return false, so the logo shows.
            vodAd.getBaseAd().setShowLogo(!ATTR_POSITION_CLOSE_1.equals(hideLog));
        }
        return vodAd;
    }

    /**
     * Maps a Tracking event name to its enum case-insensitively and always returns a
     * TrackingEvent. An unknown or null name gives a null type, and "view" and "close" map to
     * SHOW_VIEW and CLOSE_VIEW.
     */
    private TrackingEvent getTrackEvent(String keyType, String url) {
        TrackingEvent.TrackingEventType type = null;
        if (isMatch(ATTR_TRACKING_EVENT_START, keyType)) {
            type = TrackingEvent.TrackingEventType.START;
        } else if (isMatch(ATTR_TRACKING_EVENT_FIRSTQUARTILE, keyType)) {
            type = TrackingEvent.TrackingEventType.FIRST_QUARTILE;
        } else if (isMatch(ATTR_TRACKING_EVENT_MIDPOINT, keyType)) {
            type = TrackingEvent.TrackingEventType.MID_POINT;
        } else if (isMatch(ATTR_TRACKING_EVENT_THIRDQUARTILE, keyType)) {
            type = TrackingEvent.TrackingEventType.THIRD_QUARTILE;
        } else if (isMatch(ATTR_TRACKING_EVENT_COMPLETE, keyType)) {
            type = TrackingEvent.TrackingEventType.COMPLETE;
        } else if (isMatch(ATTR_TRACKING_EVENT_SKIP, keyType)) {
            type = TrackingEvent.TrackingEventType.SKIP;
        } else if (isMatch(ATTR_TRACKING_EVENT_VIEW, keyType)) {
            type = TrackingEvent.TrackingEventType.SHOW_VIEW;
        } else if (isMatch(ATTR_TRACKING_EVENT_CLOSE, keyType)) {
            type = TrackingEvent.TrackingEventType.CLOSE_VIEW;
        } else if (isMatch(ATTR_TRACKING_EVENT_CILCK, keyType)) {
            type = TrackingEvent.TrackingEventType.CLICK;
        }
        return new TrackingEvent(type, url);
    }

    /**
     * sample is always one of this class's constants and therefore non-null. target may be null or
     * empty, and isMatch returns false whenever StringUtils.equalsNull flags it, before
     * equalsIgnoreCase is called.
     */
    private boolean isMatch(String sample, String target) {
        return !StringUtils.equalsNull(target) && sample.equalsIgnoreCase(target);
    }

    /**
     * Passes the raw attribute value, which is null when the attribute is absent, straight to
     * DataUtils.parseInt, so the result for missing or bad input is whatever that method returns.
     */
    private int parseAttrInt(Attributes attributes, String key) {
        return DataUtils.parseInt(attributes.getValue(key));
    }

    /**
     * Same as parseAttrInt but for floats. The relative Position values depend on this result
     * being negative when no percentage applies.
     */
    private float parseAttrFloat(Attributes attributes, String key) {
        return DataUtils.parseFloat(attributes.getValue(key));
    }

}
