/*
 * Reads an XML response with a SAX reader and GetAppDownloadUrlHandler and returns the handler's
 * AppDownloadUrl as the Result. Null input gives null, and so does any exception during setup or
 * parsing, after the exception is printed.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.AppDownloadUrl;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetAppDownloadUrlHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetAppDownloadUrlSAXParser 
 *    @Description 获取应用的下载路径的SAX解析
 ***/
public class GetAppDownloadUrlSAXParser<Result> implements IXmlParser<Result>{

	@Override
	public Result parser(InputStream in) {
		AppDownloadUrl re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetAppDownloadUrlHandler xmlHandler = new GetAppDownloadUrlHandler();
			try {
				SAXParser parser    = factory.newSAXParser();  
				XMLReader reader    = parser.getXMLReader();  
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				return (Result) re;
			}
			
			// This line runs only when parse completed without throwing, and the cast at return
			// needs the caller's Result to accept AppDownloadUrl.
			re = xmlHandler.getAppDownloadUrl();
			
		}
		return (Result) re;
	}

}
