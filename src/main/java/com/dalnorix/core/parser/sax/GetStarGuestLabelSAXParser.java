/*
 * Parses a label-list XML response into a StarGuestLabelList through a
 * GetStarGuestLabelListHandler created per call, so repeated or concurrent calls share no handler
 * state. Null input skips parsing and returns null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.StarGuestLabelList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetStarGuestLabelListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 演职人员获取标签列表的sax parser
 */
public class GetStarGuestLabelSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		StarGuestLabelList search = null;
		if (in != null) { 
			InputSource xmlInputSource = new InputSource(in); 
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetStarGuestLabelListHandler getSearchHander = new GetStarGuestLabelListHandler(); 
			try { 
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(getSearchHander);
				// The handler also receives error callbacks, so how recoverable parse errors are
				// treated is decided there.
				xr.setErrorHandler(getSearchHander);
				xr.parse(xmlInputSource); 
			} catch (Exception e) {
				e.printStackTrace();
				// A failed parse is printed and returns null, dropping anything the handler
				// gathered so far.
				return (Result) search;
			}
			search = getSearchHander.getStarGuestLabelList(); 

		} 
		return (Result) search;
	}

}
