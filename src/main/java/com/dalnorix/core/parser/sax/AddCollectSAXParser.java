/*
 * Parses an XML response with a SAX reader into the collect ID string that AddCollectHander
 * gathers, and returns it through the generic Result type. A null stream gives "-1", a failure
 * during setup or parsing gives null, and external entities are resolved to empty input.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.AddCollectHander;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 * @ClassName: AddCollectSAXParser
 * @Description 获取收藏ID的SAX解析
 ***/
public class AddCollectSAXParser<Result>  implements IXmlParser<Result> {
	
	@Override
	public Result parser(InputStream in) {
		String re = null;
		if (in == null){			
			re = "-1";
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			AddCollectHander xmlHandler = new AddCollectHander();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();  
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				// Every external entity or DTD reference gets an empty reader, so the parser reads
				// nothing from the referenced system or public ID.
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				reader.parse(xmlInputSource);
				re = xmlHandler.getCollectId();
			} catch (Exception e) {
				re = null;
			}
			
		}
		return (Result) re;
	}
	
	

}
