/*
 * Turns an XML response into a PreInstallList by streaming it through a new
 * GetPreInstallListHandler per call, and reads the handler's result only after the whole document
 * has parsed. A null stream or any parse failure gives null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PreInstallList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetPreInstallListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * getpreinstalllist 接口的SAX解析
 */
public class GetPreInstallListSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		PreInstallList preinstalllist = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetPreInstallListHandler PreinstallListhander = new GetPreInstallListHandler();
			
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// Both external entity features are switched off before parsing, so entity
				// declarations cannot pull outside content into the handler.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(PreinstallListhander);
				xr.setErrorHandler(PreinstallListhander);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				return (Result) preinstalllist;
			}
			// The cast is unchecked, so a wrong Result type argument fails only where the caller
			// uses the value.
			preinstalllist = PreinstallListhander.getPreInstallList();
		}
		return (Result) preinstalllist;
	}

}
