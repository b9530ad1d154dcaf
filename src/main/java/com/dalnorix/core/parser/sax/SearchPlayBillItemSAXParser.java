/*
 * Parses a play-bill search XML response into a SearchPlayStruct. A fresh SearchPlayBillItemHander
 * receives the SAX content and error callbacks, and its struct is fetched through
 * getSearchLiveStruct once parsing completes.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.SearchPlayStruct;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.SearchPlayBillItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchPlayBillItemSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		SearchPlayStruct search = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			
			// The handler is created per call, so calls on one parser instance share no parse
			// state.
			SearchPlayBillItemHander searchPlayBillItemHander = new SearchPlayBillItemHander();
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(searchPlayBillItemHander);
				xr.setErrorHandler(searchPlayBillItemHander);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				// Any failure returns null without printing, which discards partial results.
				return (Result) search;
			}
			
			search = searchPlayBillItemHander.getSearchLiveStruct();
		}
		return (Result) search;
	}

}
