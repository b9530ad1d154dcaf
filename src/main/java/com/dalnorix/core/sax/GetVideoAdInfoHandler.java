/*
 * Builds a VideoAds object from a VAST XML document, driven by SAX callbacks. startElement clears
 * the text buffer and opens builders for ads, creatives, media files, tracking and extensions.
 * characters collects element text, and endElement attaches each finished piece to its parent and
 * resets the per-ad state. All in-progress pieces live in shared fields, so the parser must
 * deliver events in document order, and getVideoAds is complete only after the closing VAST tag.
 * The root element must be VAST, otherwise parsing stops with an IllegalStateException.
 */
package com.dalnorix.core.sax;

import android.text.TextUtils;

import com.dalnorix.core.utils.HttpUtil;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.ads.AdPoint;
import com.dalnorix.hunan.ads.ClickThrough;
import com.dalnorix.hunan.ads.Extensions;
import com.dalnorix.hunan.ads.LinearAd;
import com.dalnorix.hunan.ads.NonLinearAds;
import com.dalnorix.hunan.ads.TrackingEvent;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.ads.VideoAdCreative;
import com.dalnorix.hunan.ads.VideoAds;
import com.dalnorix.xul.XulUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the state of one parse; startParse is never set back to true, so a second
 * document given to the same instance is checked against a non-root element.
 */
public class GetVideoAdInfoHandler extends DefaultHandler {

    private static final String TAG = GetVideoAdInfoHandler.class.getSimpleName();
    /**
     * Created when the VAST element opens and filled when it closes; null before then.
     */
    private VideoAds videoAds;
    /**
     * Cleared at every element start, so at an element's end it holds only the text since the most
     * recent start tag. Only leaf elements give a meaningful value.
     */
    private StringBuilder sb = new StringBuilder();

    /**
     * Created with VideoAds at VAST start; each Ad with a recognized type is appended when that Ad
     * closes.
     */
    private List<VideoAd> videoAdList;
    /**
     * Stays null unless an Ads element appears, and MID ads only produce ad points when it is
     * non-null.
     */
    private List<AdPoint> adPointList;

    /**
     * The point for the current MID Ad; moved into adPointList at the Ad's end and then cleared.
     */
    private AdPoint tmpAdPoint;
    /**
     * Pieces gathered for the current Ad and handed to tempVideoAd when it closes, then set to
     * null so the next Ad starts empty.
     */
    private List<String> impressionList;
    private VideoAdCreative creative = null;
    private String errorUrl = null;
    private Extensions adInnerExts = null;
    private VideoAd tempVideoAd = null;

    /**
     * Each new Ad of the matching type replaces the reference; the parse works through
     * tempVideoAd, which points at the current one.
     */
    private VideoAd frontVideoAd = null;
    private VideoAd midVideoAd = null;
    private VideoAd pauseVideoAd = null;
    private VideoAd floatVideoAd = null;
    private VideoAd bannerVideoAd = null;

    /**
     * Creative builders. Each is created at its start tag and consumed and nulled at the end of
     * its own element or of the enclosing Creative.
     */
    private LinearAd linearAd;
    private LinearAd.MediaFile mediaFile;
    private List<LinearAd.MediaFile> mediaFiles;
    private ClickThrough clickThrough;
    /**
     * The event attribute of the latest Tracking element, read when that element closes; reset to
     * an empty string after each TrackingEvents block.
     */
    private String trackingEvent;
    private NonLinearAds.NonLinear nonLinear;
    private NonLinearAds nonLinearAds;

    /**
     * Document-wide values; if several Skippability elements occur, the last one wins.
     */
    private boolean skipable = false;
    private int skipTime = 0;

    // 广告扩展属性
    private int extCreativeNetTimeout, extMidPollPreTime;

    /**
     * True only until the first element arrives, which is how the root check runs exactly once.
     */
    private boolean startParse = true;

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

        // Each element's text must start empty, because characters only appends.
        sb.setLength(0);

        if (startParse) {
            if (!"VAST".equalsIgnoreCase(localName)) {
                throw new IllegalStateException("非VAST结构");
            }
            startParse = false;
        }

        // A VAST element creates a fresh container and list; a nested VAST would discard the ads
        // gathered so far.
        if ("VAST".equalsIgnoreCase(localName)) {
            videoAds = new VideoAds();
            videoAdList = new ArrayList<VideoAd>();
        } else if ("Ad".equalsIgnoreCase(localName)) {
            String videoAdType = attributes.getValue("type");
            String id = attributes.getValue("id");

            // Example: inside Ads, type="MID" id="7" t="300" gives an AdPoint with aid 7 and time
            // 300.
            if (adPointList != null && "MID".equalsIgnoreCase(videoAdType)) {
                tmpAdPoint = new AdPoint();
                tmpAdPoint.aid = XulUtils.tryParseInt(attributes.getValue("id"));
                tmpAdPoint.time = XulUtils.tryParseInt(attributes.getValue("t"));
                tmpAdPoint.type = videoAdType;
            }

            // impression可以存在多个，所以不能在InLine元的startELement里重置
            impressionList = new ArrayList<String>();
            // Type matching ignores case. For an unrecognized type, tempVideoAd stays null,
            // because the previous Ad's end cleared it. Its children are then gathered but dropped
            // at the Ad's end.
            if ("FRONT".equalsIgnoreCase(videoAdType)) {
                frontVideoAd = new VideoAd(VideoAd.Type.FRONT);
                tempVideoAd = frontVideoAd;
            } else if ("MID".equalsIgnoreCase(videoAdType)) {
                midVideoAd = new VideoAd(VideoAd.Type.MID);
                tempVideoAd = midVideoAd;
            } else if ("PAUSE".equalsIgnoreCase(videoAdType)) {
                pauseVideoAd = new VideoAd(VideoAd.Type.PAUSE);
                tempVideoAd = pauseVideoAd;
            } else if ("FLOAT".equalsIgnoreCase(videoAdType)) {
                floatVideoAd = new VideoAd(VideoAd.Type.FLOAT);
                // A float ad's start time comes from "t", defaulting to 0, and its fixed type from
                // "fixed".
                floatVideoAd.setStartTimeInSecs(XulUtils.tryParseInt(attributes.getValue("t"), 0));
                floatVideoAd.setFixedType(XulUtils.tryParseInt(attributes.getValue("fixed")));
                tempVideoAd = floatVideoAd;
            } else if ("banner".equalsIgnoreCase(videoAdType)) {
                bannerVideoAd = new VideoAd(VideoAd.Type.BANNER);
                tempVideoAd = bannerVideoAd;
            }

            if (tempVideoAd != null) {
                tempVideoAd.setAdId(id);
            }
        } else if ("InLine".equalsIgnoreCase(localName)) {

        } else if ("AdSystem".equalsIgnoreCase(localName)) {

        } else if ("AdTitle".equalsIgnoreCase(localName)) {

        } else if ("Impression".equalsIgnoreCase(localName)) {

        } else if ("Creatives".equalsIgnoreCase(localName)) {

        } else if ("Title".equalsIgnoreCase(localName)) {


        } else if ("Creative".equalsIgnoreCase(localName)) {


        } else if ("Linear".equalsIgnoreCase(localName)) {
            // A Linear gets its own ClickThrough; both are joined when Linear closes.
            linearAd = new LinearAd();
            clickThrough = new ClickThrough();

        } else if ("NonLinearAds".equalsIgnoreCase(localName)) {
            // The NonLinear child and its ClickThrough are attached when this element closes.
            nonLinearAds = new NonLinearAds();

        } else if ("Duration".equalsIgnoreCase(localName)) {


        } else if ("TrackingEvents".equalsIgnoreCase(localName)) {


        } else if ("NonLinear".equalsIgnoreCase(localName)) {
            // This fresh ClickThrough is the one NonLinearAds attaches at its end, so click data
            // must sit after the NonLinear start tag.
            nonLinear = new NonLinearAds.NonLinear();
            nonLinear.expandedHeight = XulUtils.tryParseInt(attributes.getValue("expandedHeight"));
            nonLinear.expandedWidth = XulUtils.tryParseInt(attributes.getValue("expandedWidth"));
            nonLinear.height = XulUtils.tryParseInt(attributes.getValue("height"));
            nonLinear.width = XulUtils.tryParseInt(attributes.getValue("width"));
            clickThrough = new ClickThrough();


        } else if ("StaticResource".equalsIgnoreCase(localName)) {


        } else if ("Tracking".equalsIgnoreCase(localName)) {
            // Saved because the tracking URL is the element text, which is only known at
            // endElement.
            trackingEvent = attributes.getValue("event");


        } else if ("VideoClicks".equalsIgnoreCase(localName)) {


        } else if ("MediaFiles".equalsIgnoreCase(localName)) {
            // Each MediaFile is appended to this list when it closes.
            mediaFiles = new ArrayList<LinearAd.MediaFile>();

        } else if ("MediaFile".equalsIgnoreCase(localName)) {
            mediaFile = new LinearAd.MediaFile();
            mediaFile.height = XulUtils.tryParseInt(attributes.getValue("height"));
            mediaFile.width = XulUtils.tryParseInt(attributes.getValue("width"));
            mediaFile.type = attributes.getValue("type");

        } else if ("Error".equalsIgnoreCase(localName)) {

        } else if ("Extensions".equalsIgnoreCase(localName)) {
            // Extensions are only gathered for an ad of a recognized type; otherwise adInnerExts
            // stays null and Position and RollTime are skipped.
            if (tempVideoAd != null) {
                adInnerExts = new Extensions();
            }

        } else if ("Position".equalsIgnoreCase(localName)) {
            if (adInnerExts != null) {
                String rbottom = attributes.getValue("rbottom");
                String rleft = attributes.getValue("rleft");
                String rright = attributes.getValue("rright");
                String rtop = attributes.getValue("rtop");

                // percentages of a 1920x1080 screen
                int bottom = (int) (XulUtils.tryParseFloat(rbottom, 0.0F) / 100.0F * 1080.0F);
                int left = (int) (XulUtils.tryParseFloat(rleft, 0.0F) / 100.0F * 1920.0F);
                int right = (int) (XulUtils.tryParseFloat(rright, 0.0F) / 100.0F * 1920.0F);
                int top = (int) (XulUtils.tryParseFloat(rtop, 0.0F) / 100.0F * 1080.0F);

                // Top wins over bottom, and left wins over right. With neither top nor bottom, a
                // bottom corner is used with bottom 0. With neither left nor right, no position is
                // set. Example: rtop="10" rright="5" gives TOP_RIGHT with top 108 and right 96.
                if (!TextUtils.isEmpty(rtop)) {
                    if (!TextUtils.isEmpty(rleft)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.TOP_LEFT, top, left);
                    } else if (!TextUtils.isEmpty(rright)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.TOP_RIGHT, top, right);
                    }
                } else if (!TextUtils.isEmpty(rbottom)) {
                    if (!TextUtils.isEmpty(rleft)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.BOTTOM_LEFT, bottom, left);
                    } else if (!TextUtils.isEmpty(rright)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.BOTTOM_RIGHT, bottom, right);
                    }
                } else {
                    if (!TextUtils.isEmpty(rleft)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.BOTTOM_LEFT, bottom, left);
                    } else if (!TextUtils.isEmpty(rright)) {
                        adInnerExts.setFloatAdPos(Extensions.PosType.BOTTOM_RIGHT, bottom, right);
                    }
                }
                // "1" enables closing, while a missing, empty or "0" value disables it. Any other
                // value leaves the setting as it was.
                String closeEnable = attributes.getValue("close");
                if (!TextUtils.isEmpty(closeEnable) && !"0".equalsIgnoreCase(closeEnable)) {
                    if ("1".equalsIgnoreCase(closeEnable)) {
                        adInnerExts.setFloatAdCloseEnable(true);
                    }
                } else {
                    adInnerExts.setFloatAdCloseEnable(false);
                }
            }

        } else if ("RollTime".equalsIgnoreCase(localName)) {


        } else if ("CreativeNetTimeout".equalsIgnoreCase(localName)) {

        } else if ("MidRollPreTime".equalsIgnoreCase(localName)) {

        } else if ("Skippability".equalsIgnoreCase(localName)) {
            // Only the exact string "1" makes the ads skippable, since this comparison is
            // case-sensitive, unlike the tag checks.
            skipable = "1".equals(attributes.getValue("skip"));
            skipTime = XulUtils.tryParseInt(attributes.getValue("skipafter"));
        } else if ("Ads".equalsIgnoreCase(localName)) {
            // Created once, so several Ads blocks feed the same list.
            if (adPointList == null) {
                adPointList = new ArrayList<AdPoint>();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        // Text collected since the last start tag, passed through HttpUtil.trimStr before it is
        // used.
        String value = HttpUtil.trimStr(sb.toString());

        // Document-level values are copied in only here, so getVideoAds returns an incomplete
        // object until this point.
        if ("VAST".equalsIgnoreCase(localName)) {
            videoAds.setExtCreativeNetTimeout(extCreativeNetTimeout);
            videoAds.setExtMidPollPreTime(extMidPollPreTime);
            videoAds.setVideoAdList(videoAdList);
            videoAds.setAdsPoint(adPointList);
            videoAds.setSkippable(skipable);
            videoAds.setSkipTimeInSeconds(skipTime);
        } else if ("Ad".equalsIgnoreCase(localName)) {
            // Only the last completed Creative of this Ad is kept, because each Creative end
            // overwrites the creative field.
            if (tempVideoAd != null) {
                tempVideoAd.setImpressionList(impressionList);
                tempVideoAd.setCreative(creative);
                tempVideoAd.setErrorUrl(errorUrl);
                tempVideoAd.setExtensions(adInnerExts);

                videoAdList.add(tempVideoAd);

                impressionList = null;
                creative = null;
                errorUrl = null;
                adInnerExts = null;
                tempVideoAd = null;
            }

            // Added whether or not the Ad's type was recognized.
            if (tmpAdPoint != null && adPointList != null) {
                adPointList.add(tmpAdPoint);
                tmpAdPoint = null;
            }
        } else if ("InLine".equalsIgnoreCase(localName)) {

        } else if ("AdSystem".equalsIgnoreCase(localName)) {

        } else if ("AdTitle".equalsIgnoreCase(localName)) {

        } else if ("Impression".equalsIgnoreCase(localName)) {
            // Goes into the list created at this Ad's start, so several Impression URLs per ad are
            // kept.
            impressionList.add(value);

        } else if ("Creatives".equalsIgnoreCase(localName)) {

        } else if ("Title".equalsIgnoreCase(localName)) {
            if (tempVideoAd != null) {
                tempVideoAd.adTitle = value;
            }

        } else if ("Creative".equalsIgnoreCase(localName)) {
            // Wraps whichever builder is pending, preferring linear, then nulls it. After that, a
            // Duration or Tracking outside a creative finds no builder and is ignored.
            if (linearAd != null) {
                creative = VideoAdCreative.newLinearAdCreative(linearAd);

                linearAd = null;
            } else if (nonLinearAds != null) {
                creative = VideoAdCreative.newNonLinearAdCreative(nonLinearAds);

                nonLinearAds = null;
            }

        } else if ("Linear".equalsIgnoreCase(localName)) {
            // mediaFiles stays null if the Linear had no MediaFiles element.
            linearAd.setMediaFiles(mediaFiles);
            linearAd.setClickThrough(clickThrough);

            mediaFiles = null;
            clickThrough = null;
        } else if ("NonLinearAds".equalsIgnoreCase(localName)) {
            // Attaches only the latest NonLinear; an earlier one in the same block is replaced.
            nonLinearAds.setNonLinear(nonLinear);
            nonLinearAds.setClickThrough(clickThrough);

            nonLinear = null;
            clickThrough = null;
        } else if ("Duration".equalsIgnoreCase(localName)) {
            // Example: "00:01:30" becomes 90 seconds and goes to the open linear builder if there
            // is one, else to the non-linear one.
            int duration = getDuration(value);
            if (linearAd != null) {
                linearAd.setDurationInSeconds(duration);
            } else if (nonLinearAds != null) {
                nonLinearAds.setDurationInSeconds(duration);
            }

        } else if ("TrackingEvents".equalsIgnoreCase(localName)) {
            // Keeps an event name from one block leaking into a Tracking element that closes
            // later.
            trackingEvent = "";
        } else if ("NonLinear".equalsIgnoreCase(localName)) {

        } else if ("ClickThrough".equalsIgnoreCase(localName)
                || "NonLinearClickThrough".equalsIgnoreCase(localName)) {
            // Both tag names set the same URL on whichever ClickThrough is currently open.
            if (clickThrough != null) {
                clickThrough.throughUrl = value;
            }

        } else if ("NonLinearClickTracking".equalsIgnoreCase(localName)) {
            if (clickThrough != null) {
                // The tracking list is created on first use and each further URL is appended.
                ArrayList<String> list = clickThrough.trackingList;
                if (list == null) {
                    list = new ArrayList<String>();
                }
                list.add(value);
                clickThrough.trackingList = list;
            }

        } else if ("StaticResource".equalsIgnoreCase(localName)) {
            if (nonLinear != null) {
                nonLinear.staticResUrl = value;
            }

        } else if ("Tracking".equalsIgnoreCase(localName)) {
            // Event names are matched ignoring case; names not listed here add nothing.
            if (linearAd != null) {
                if ("start".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.START, value));
                } else if ("firstQuartile".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.FIRST_QUARTILE, value));
                } else if ("midpoint".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.MID_POINT, value));
                } else if ("thirdQuartile".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.THIRD_QUARTILE, value));
                } else if ("complete".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.COMPLETE, value));
                } else if ("skip".equalsIgnoreCase(trackingEvent)) {
                    linearAd.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.SKIP, value));
                }
            }

            if (nonLinearAds != null) {
                if ("start".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.START, value));
                } else if ("firstQuartile".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.FIRST_QUARTILE, value));
                } else if ("midpoint".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.MID_POINT, value));
                } else if ("thirdQuartile".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.THIRD_QUARTILE, value));
                } else if ("complete".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.COMPLETE, value));
                } else if ("skip".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.SKIP, value));
                }
            }

            // The view and close events are recorded only for non-linear creatives.
            if (nonLinearAds != null) {
                if ("view".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.FLOAT_VIEW, value));
                } else if ("close".equalsIgnoreCase(trackingEvent)) {
                    nonLinearAds.addTrackingEvent(new TrackingEvent(TrackingEvent.TrackingEventType.FLOAT_CLOSE, value));
                }
            }


        } else if ("VideoClicks".equalsIgnoreCase(localName)) {

        } else if ("MediaFiles".equalsIgnoreCase(localName)) {

        } else if ("MediaFile".equalsIgnoreCase(localName)) {
            // The URL is the element text, set only at the end; the file then joins the list
            // opened by MediaFiles.
            mediaFile.url = value;

            mediaFiles.add(mediaFile);
            mediaFile = null;
        } else if ("Error".equalsIgnoreCase(localName)) {
            // Stored per ad and handed over, then cleared, at the Ad's end.
            errorUrl = value;
        } else if ("Extensions".equalsIgnoreCase(localName)) {

        } else if ("Position".equalsIgnoreCase(localName)) {

        } else if ("RollTime".equalsIgnoreCase(localName)) {
            // Applies only when the current ad's Extensions is open.
            if (adInnerExts != null) {
                adInnerExts.setFloatAdRollTime(XulUtils.tryParseInt(value));
            }

        } else if ("CreativeNetTimeout".equalsIgnoreCase(localName)) {
            // Document-level value, applied to videoAds when VAST closes.
            extCreativeNetTimeout = XulUtils.tryParseInt(value);
        } else if ("MidRollPreTime".equalsIgnoreCase(localName)) {
            extMidPollPreTime = XulUtils.tryParseInt(value);
        } else if ("Skippability".equalsIgnoreCase(localName)) {

        } else if ("Ads".equalsIgnoreCase(localName) && adPointList != null) {
            // Logs the collected ad points when an Ads block ends.
            Logger.d(TAG, adPointList.toString());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node across several calls, so chunks are appended, not replaced.
        sb.append(ch, start, length);
    }

    /**
     * Reads an "HH:mm:ss" string and returns total seconds as hours×3600 + minutes×60 + seconds.
     * For example, "01:02:03" gives 3723. If parsing fails, the stack trace is printed and 0 is
     * returned.
     */
    public int getDuration(String sDt) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date dt2 = null;
        try {
            dt2 = sdf.parse(sDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt2 != null) {
            return dt2.getHours() * 3600 + dt2.getMinutes() * 60 + dt2.getSeconds();
        }
        return 0;
    }

    /**
     * Returns null if no VAST element was seen; the value is logged on each call.
     */
    public VideoAds getVideoAds() {
        Logger.i(TAG, "getVideoAds =" + videoAds);
        return videoAds;
    }
}
