/*
 * Parses a server-message XML response into a ServerMessageList through GetMessageHander. A null
 * stream or any exception returns null. On success the handler's message info is logged in string
 * form and then returned.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.ServerMessageList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetMessageHander;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 类名：GetMessageSaxParser
 * 描述：消息的解析
 */
public class GetMessageSaxParser<Result> implements IXmlParser<Result> {
	@Override
	public Result parser(InputStream in) {
		ServerMessageList  re = null;
		if (in == null){			
			return (Result) re;
		} else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetMessageHander xmlHandler=new GetMessageHander();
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
			// The message info is fetched once for this debug line and again for the return value,
			// both after the full parse.
			Logger.d("getMsgInfo="+xmlHandler.getMsgInfo().toString());
			return (Result) xmlHandler.getMsgInfo();
		}
	}

}
