/*
 * Parses a category recommendation XML document into a CategoryIndexList. A SAX reader runs with
 * GetIndexListByCategoryHandler, and the handler's result is read once parse returns. A null
 * stream or any exception yields null, and exceptions are printed.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.CategoryIndexList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetIndexListByCategoryHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetIndexListByCategorySAXParser 
 *    @Description 根据二级频道获取相应的推荐列表的SAX解析
 ***/
public class GetIndexListByCategorySAXParser<Result> implements IXmlParser<Result>{
	
	@Override
	public Result parser(InputStream in) {
		CategoryIndexList re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetIndexListByCategoryHandler xmlHandler = new GetIndexListByCategoryHandler();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();  
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning early skips getCategoryIndexList, so data gathered before the error is
				// dropped.
				return (Result) re;
			}
			
			re = xmlHandler.getCategoryIndexList();			
		}
		return (Result) re;
	}
}
