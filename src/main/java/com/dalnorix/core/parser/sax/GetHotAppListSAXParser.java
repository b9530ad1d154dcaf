/*
 * Parses a hot-app XML list into a HotAppList through GetHotAppListHandler. A null stream returns
 * null at once, before any SAX objects are built. Exceptions during setup or parsing are printed
 * and produce null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.HotAppList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetHotAppListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetHotAppListSAXParser 
 *    @Description 热门应用列表的SAX解析
 ***/
public class GetHotAppListSAXParser<Result> implements IXmlParser<Result>{

	@Override
	public Result parser(InputStream in) {
		HotAppList re = null;
		if (in == null){			
			return null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetHotAppListHandler xmlHandler = new GetHotAppListHandler();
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
			
			// Only a parse that finished without an exception reaches this call, so a HotAppList
			// built from a document that failed to parse is not returned.
			re = xmlHandler.getHotAppList();			
		}
		return (Result) re;
		
		
	}

}
