/*
 * Parses an ad-position XML response into a list of AdPosByPageIdInfo through
 * GetAdPosByPageIdHandler. A byte-array overload wraps the bytes in a stream and delegates to the
 * stream version. Both return null for null input, and the stream version also returns null when
 * parsing throws.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AdPosByPageIdInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetAdPosByPageIdHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 类名：GetAdPosByPageIdParser
 * 描述：获取广告版位下资源的sax解析
 **/
public class GetAdPosByPageIdParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		ArrayList<AdPosByPageIdInfo> re = null;
		if (in != null) {

			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetAdPosByPageIdHandler xmlHandler = new GetAdPosByPageIdHandler();
			try {
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);

				// The list is taken only once parse has finished, so it covers the whole document.
				re = xmlHandler.getAdPosByPageIdInfo();
			} catch (Exception e) {
				// Any exception is printed, discards the handler's data and the method returns null.
				e.printStackTrace();
				re = null;
			}
			return (Result) re;

		}
		return (Result) re;
	}

	/**
	 * 根据byte数组返回一个类
	 */
	public Result parser(byte[] boby) {
		Result re = null;
		if (boby == null) {

			re = null;

		} else {
			// Closing a ByteArrayInputStream has no effect, so the stream is handed straight to
			// parser(InputStream), and its result, including null on failure, passes through
			// unchanged.
			ByteArrayInputStream bais = new ByteArrayInputStream(boby);
			re = parser(bais);
		}
		return re;
	}

}
