/*
 * Feeds a fixed VAST 3.0 document through GetVideoAdInfoHandler with the JDK's SAX parser and
 * checks the VideoAds it builds. The document holds one inline mid ad with a 15-second mp4, one
 * pause ad with a static image and a click-through, and an extensions block that gives a mid-roll
 * point at 120. The handler is the parser's content handler, so parsing drives it, and getVideoAds
 * is read only after parse has returned.
 */
package com.dalnorix.core.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnorix.core.sax.GetVideoAdInfoHandler;
import com.dalnorix.hunan.ads.VideoAd;
import com.dalnorix.hunan.ads.VideoAds;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad server's VAST answer read into the ads a play shows: the video ads, the pause picture. */
@RunWith(RobolectricTestRunner.class)
public class GetVideoAdInfoHandlerTest {
    /**
     * Ids 11 and 12 and the extensions entry for id 11 with t=120 are what the mid-point
     * assertions at the end check. CDATA sections keep the URLs' text exactly as it is asserted.
     */
    private static final String VAST = "<VAST version=\"3.0\">"
            + "<Ad type=\"mid\" id=\"11\"><InLine><AdTitle>m</AdTitle>"
            + "<Impression><![CDATA[http://track.test/imp]]></Impression>"
            + "<Creatives><Creative><Linear><Duration>00:00:15</Duration>"
            + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"1024\" height=\"576\"><![CDATA[http://media.test/mid.mp4]]></MediaFile></MediaFiles>"
            + "</Linear></Creative></Creatives>"
            + "<Error><![CDATA[http://track.test/err]]></Error></InLine></Ad>"
            + "<Ad type=\"pause\" id=\"12\"><InLine><AdTitle>p</AdTitle>"
            + "<Creatives><Creative><NonLinearAds><Duration>00:00:00</Duration>"
            + "<NonLinear width=\"835\" height=\"470\" expandedWidth=\"0\" expandedHeight=\"0\">"
            + "<NonLinearClickThrough external=\"0\" transfer=\"1\"><![CDATA[http://shop.test/]]></NonLinearClickThrough>"
            + "<StaticResource creativeType=\"image/jpeg\"><![CDATA[http://media.test/pause.jpg]]></StaticResource>"
            + "</NonLinear></NonLinearAds></Creative></Creatives></InLine></Ad>"
            + "<Extensions><Ads><Ad id=\"11\" type=\"mid\" t=\"120\"></Ad></Ads></Extensions>"
            + "</VAST>";

    @Test
    public void aVastAnswerGivesTheMidVideoThePausePictureAndTheMidPoints() throws Exception {
        // The device's SAX parser reports element names as local names; the JVM's does so when
        // it is namespace aware.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        GetVideoAdInfoHandler handler = new GetVideoAdInfoHandler();
        // UTF-8 bytes match XML's default encoding, since the document carries no declaration of
        // its own.
        factory.newSAXParser().parse(new ByteArrayInputStream(VAST.getBytes(StandardCharsets.UTF_8)), handler);
        VideoAds ads = handler.getVideoAds();

        // the mid-roll point of the extensions comes as a mid ad too, with nothing to show
        assertEquals(2, ads.getMidVideoAds().size());
        assertFalse(ads.getMidVideoAds().get(1).isValid());
        VideoAd mid = ads.getMidVideoAds().get(0);
        assertEquals("http://media.test/mid.mp4", mid.getVideoUrl());
        // The Duration 00:00:15 is read as 0 hours, 0 minutes and 15 seconds, which gives 15.
        assertEquals(15, mid.getDurationInSeconds());
        assertEquals("http://track.test/err", mid.getErrorUrl());
        assertTrue(mid.isValid());
        // No Ad in the document has type front, so the front list stays empty.
        assertTrue(ads.getFrontVideoAds().isEmpty());

        VideoAd pause = ads.getPauseAd();
        assertNotNull(pause);
        assertEquals("http://media.test/pause.jpg", pause.getAdImage());
        assertEquals("http://shop.test/", pause.getNonLinearThrough().throughUrl);
        // createQRCode is only checked to return something for the click-through URL read above.
        assertNotNull(pause.getNonLinearThrough().createQRCode());

        assertEquals(1, ads.getMidAdPoints().size());
        assertEquals(120, ads.getMidAdPoints().get(0).time);
    }
}
