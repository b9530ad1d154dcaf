/*
 * Converts a film XML response into a FilmItem through GetFilmItemHander, which serves as both
 * content and error handler, so parse errors raised by the reader are reported to it. Null input
 * yields null without creating a parser.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetFilmItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 * @ClassName: GetFilmItemSAXParser
 * @Description 获取影片信息的SAX解析
 ***/
public class GetFilmItemSAXParser<Result> implements IXmlParser<Result> {
	@Override
	public Result parser(InputStream in) {
		FilmItem re = null;
		if (in != null) {

			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetFilmItemHander xmlHandler = new GetFilmItemHander();
			try {
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				// The exception trace is printed and null is returned.
				e.printStackTrace();
				return (Result) re;
			}

			// Only a parse that returned normally reaches this line, and the handler's FilmItem is
			// returned as it is, cast to Result.
			re = xmlHandler.getFilmItem();
		}
		return (Result) re;
	}

}
