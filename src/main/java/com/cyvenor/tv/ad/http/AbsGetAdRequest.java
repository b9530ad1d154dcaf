/*
 * Parses the text answer of an ad request as XML with a SAX parser, and AdParseHandler collects
 * the result. Subclasses such as GetFloatAdRequest only supply their API path.
 */
package com.cyvenor.tv.ad.http;

import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;
import com.cyvenor.tv.ad.library.network.basehttp.TaskCallback;
import com.cyvenor.tv.ad.parse.xml.AdParseHandler;
import com.cyvenor.tv.ad.parse.xml.AdXmlResult;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * A request whose answer is a VAST document, parsed into an AdXmlResult.
 */
public abstract class AbsGetAdRequest extends MgtvRequestWrapper<AdXmlResult> {

    public AbsGetAdRequest(TaskCallback<AdXmlResult> callback, MgtvBaseParameter parameter) {
        super(callback, parameter);
    }

    @Override
    public AdXmlResult parseData(String data) {
        // A null or blank answer gives null rather than a parse error.
        if (data == null || data.trim().length() == 0) {
            return null;
        }
        try {
            AdParseHandler handler = new AdParseHandler();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the handler receives the local names and namespace URIs
            // of the elements.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new InputSource(new StringReader(data)), handler);
            return handler.getResult();
        } catch (Exception e) {
            AdMGLog.e("AbsGetAdRequest", "parse vast failed: " + e);
            // A malformed answer is logged and rethrown unchecked, so it leaves parseData as an
            // exception, not as null.
            throw new IllegalStateException(e);
        }
    }
}
