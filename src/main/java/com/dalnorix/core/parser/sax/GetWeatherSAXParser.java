/*
 * Parses a weather XML response into a WeatherList with a per-call GetWeatherHander that serves as
 * both content and error handler. Input comes either as a stream or as a byte array that is
 * wrapped and passed on to the stream overload.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.WeatherList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetWeatherHander;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 首页天气悬浮窗
 */
public class GetWeatherSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		WeatherList gw = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetWeatherHander gvd = new GetWeatherHander();
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(gvd);
				xr.setErrorHandler(gvd);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				// Failures are swallowed without printing and return null.
				return (Result) gw;
			}
			// The list is read from the handler only once the document has parsed fully.
			gw = gvd.getwList();
		}
		return (Result) gw;
	}
	
	public Result parser(byte[] in) {
		return parser(new ByteArrayInputStream(in));
	}

}
