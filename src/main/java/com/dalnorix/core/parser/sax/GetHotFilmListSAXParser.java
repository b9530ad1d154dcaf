/*
 * Parses a hot-film XML list into an ArrayList of FilmListItem with GetHotFilmListHander and
 * returns it as the Result. The stream is wrapped without a null check, so a null stream is handed
 * to the reader as it is.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetHotFilmListHander;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 类名：GetHotFilmListSAXParser 
 * 描述：获取热门影片列表的SAX解析
 */
public class GetHotFilmListSAXParser<Result> implements IXmlParser<Result>{
	
	@Override
	public Result parser(InputStream in) {
		InputSource xmlInputSource=new InputSource(in);
		SAXParserFactory factory = SAXParserFactory.newInstance(); 
		GetHotFilmListHander xmlHandler = new GetHotFilmListHander();
		ArrayList<FilmListItem> re = null;
		try {
			SAXParser parser = factory.newSAXParser();  
			XMLReader reader = parser.getXMLReader();  
			reader.setContentHandler(xmlHandler);
			reader.setErrorHandler(xmlHandler);
			reader.parse(xmlInputSource);
			// The assignment sits inside the try, after parse, so a failed parse leaves re null.
			re = xmlHandler.getHotFilmList();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Any exception is logged, and failure shows up to the caller only as a null result.
		return (Result) re;
	}

}
