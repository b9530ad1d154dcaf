/*
 * Parses category XML with GetDynamicCategoryItemListHander and returns the map built by its
 * GetPlayListAndLikeList method, which has String keys and raw ArrayList values. Null input skips
 * parsing and yields null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetDynamicCategoryItemListHander;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 类名：GetDynamicCategoryItemListSAXParse
 * 描述：获取一级频道的影片信息
 */
public class GetDynamicCategoryItemListSAXParse<Result> implements IXmlParser<Result> {
	@Override
	public Result parser(InputStream in) {
		HashMap<String, ArrayList> re = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetDynamicCategoryItemListHander xmlHandler = new GetDynamicCategoryItemListHander();
			try {
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				// Failures are printed with their cause and the method returns null.
				e.printStackTrace();
				return (Result) re;
			}
			// The values are raw ArrayLists, so their element type is unchecked here and depends
			// on what the handler stores. The Result cast is unchecked as well.
			re = xmlHandler.GetPlayListAndLikeList();
		}
		return (Result) re;
	}

}
