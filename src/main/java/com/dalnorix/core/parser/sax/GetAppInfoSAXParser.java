/*
 * Builds an AppDetail from an XML stream. GetAppInfoHandler receives the SAX events, and if
 * parsing ends normally its getAppInfo value is returned. A null stream returns null, as does any
 * exception during parser creation or parsing.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppDetail;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetAppInfoHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetAppInfoSAXParser 
 *    @Description 获取应用详情的SAX解析
 ***/
public class GetAppInfoSAXParser<Result> implements IXmlParser<Result>{
	

	@Override
	public Result parser(InputStream in) {
		AppDetail re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetAppInfoHandler xmlHandler = new GetAppInfoHandler();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning early keeps any partly filled handler state from reaching the caller.
				return (Result) re;
			}
			
			re = xmlHandler.getAppInfo();
			
		}
		return (Result) re;
	}

}
