/*
 * Parses a response body with AddCollectHander and returns its collect ID as the Result. A null
 * stream or a failed parse gives an empty string, and the outcome is logged at info level before
 * it is returned.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.AddCollectHander;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 * @ClassName: EmptyBodySAXParser
 * @Description 空数据的解析
 ***/
public class EmptyBodySAXParser<Result>  implements IXmlParser<Result> {
	@Override
	public Result parser(InputStream in) {
		String re = "";
		if(in==null){			
			re = "";
		}else{
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			AddCollectHander xmlHandler = new AddCollectHander();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
				// On success the value is whatever getCollectId returns, so a caller cannot tell a
				// failed parse from one whose ID is an empty string.
				re = xmlHandler.getCollectId();
			} catch (Exception e) {
				re = "";
			}
		}
		Logger.i("EmptyBodySAXParser", "parsere=="+re);
		return (Result) re;
	}

}
