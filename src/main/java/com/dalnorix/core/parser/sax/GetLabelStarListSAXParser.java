/*
 * Turns an XML response into a LabelStarList. GetLabelStarListHandler receives the SAX events, and
 * its getLabelStarList value is returned once parse ends normally. Null input or a failure gives
 * null, and the exception trace is printed.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.LabelStarList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetLabelStarListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetLabelStarListSAXParser 
 *    @Description 获取演职人员列表
 ***/
public class GetLabelStarListSAXParser<Result> implements IXmlParser<Result>{
	
	@Override
	public Result parser(InputStream in) {
		LabelStarList re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetLabelStarListHandler xmlHandler = new GetLabelStarListHandler();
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
			
			// The list is read after parse, so it reflects the complete document rather than part
			// of it.
			re = xmlHandler.getLabelStarList();
			
		}
		return (Result) re;
	}

}
