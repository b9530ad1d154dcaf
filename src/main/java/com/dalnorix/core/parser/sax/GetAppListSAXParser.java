/*
 * Parses an app-list XML document with a SAX reader and returns the AppList taken from
 * GetAppListHandler after parse returns. Each call makes a new factory, parser and handler, so no
 * state carries from one call to the next. Null input or a failure gives null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetAppListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetAppListSAXParser 
 *    @Description 获取公司所有应用列表的SAX解析
 ***/
public class GetAppListSAXParser<Result> implements IXmlParser<Result>{
	
	@Override
	public Result parser(InputStream in) {
		AppList re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetAppListHandler xmlHandler = new GetAppListHandler();
			try {
				SAXParser parser = factory.newSAXParser();
				XMLReader reader = parser.getXMLReader();  
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				return (Result) re;
			}
			
			// This is taken only after parse has consumed the whole document.
			re = xmlHandler.getAppList();
			
		}
		return (Result) re;
	}

}
