/*
 * Parses a media-assets XML response into a MediaAssetsInfo through GetCategoryItemHander, which
 * is built with the package ID given to this parser's constructor. Each call creates a new handler
 * from that stored ID, so one instance can parse several streams with the same ID.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetCategoryItemHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 类名：GetMediaAssetsInfoSAXParser
 * 描述：SAX解析
 */
public class GetMediaAssetsInfoSAXParser<Result> implements IXmlParser<Result>{
	/**
	 * This is set once in the constructor and handed to each new handler in parser.
	 */
	private String package_id;
	public GetMediaAssetsInfoSAXParser(String package_id) {
		super();
		this.package_id=package_id;
	}
	@Override
	public Result parser(InputStream in) {
		MediaAssetsInfo re = null;
		if (in != null) {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			// Element names come as local names, as Android's parser gives them by default.
			factory.setNamespaceAware(true);
			GetCategoryItemHander xmlHandler = new GetCategoryItemHander(package_id);
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				// Failures are printed with their cause and null is returned.
				e.printStackTrace();
				return (Result) re;
			}
			// getcInfo is read only after a parse that ended normally.
			re = xmlHandler.getcInfo();
		}
		
		return (Result) re;
	}

}
