package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetLiveBillHander;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * getPlayBillList SAX解析类
 * Result: ArrayList<PlayBillStruct>
 */
public class GetPlayBillSAXParser<Result> implements IXmlParser<Result> {

	/**
	 * Returns the handler's play-bill list cast to Result, so callers must use
	 * ArrayList<PlayBillStruct> as Result. A null stream gives null.
	 */
	@Override
	public Result parser(InputStream in) {
		ArrayList<PlayBillStruct> playlist = null;
		
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Element names come as local names, as Android's parser gives them by default.
			factory.setNamespaceAware(true);
			GetLiveBillHander getPlayBillHander = new GetLiveBillHander();
			
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// External entities are turned off so the reader never fetches content from
				// outside the given stream.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(getPlayBillHander);
				xr.setErrorHandler(getPlayBillHander);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				// Any parse failure is printed, returns null and discards whatever the handler
				// collected.
				e.printStackTrace();
				return (Result) playlist;
			}
			
			playlist = getPlayBillHander.getPlayBillList();

		}
		return (Result) playlist;
	}

}
