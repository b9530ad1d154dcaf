/*
 * Parses a film-detail XML response into a NewDetailedFilmData through GetNewDetailedDataHandler.
 * It returns null for a null stream or for any exception. The other parsers print stack traces on
 * failure, but here failures go to Logger at info level under the class's simple name.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.NewDetailedFilmData;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetNewDetailedDataHandler;
import com.dalnorix.core.utils.Logger;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/***
 *    @ClassName: GetNewDetailedDataSAXParser 
 *    @Description 获取新影片通用属性的SAX解析
 ***/
public class GetNewDetailedDataSAXParser<Result> implements IXmlParser<Result>{
	private static final String TAG=GetNewDetailedDataSAXParser.class.getSimpleName();
	@Override
	public Result parser(InputStream in) {
		NewDetailedFilmData re = null;
		if (in == null){			
			re = null;
		}
		else {
			InputSource xmlInputSource=new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			GetNewDetailedDataHandler xmlHandler = new GetNewDetailedDataHandler();
			try {
				SAXParser parser = factory.newSAXParser();  
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				reader.setErrorHandler(xmlHandler);
				reader.parse(xmlInputSource);
			} catch (Exception e) {
				// Only the localized message is logged, not the stack trace, so the place where
				// parsing failed is not recorded.
				Logger.i(TAG, "exception==>"+e.getLocalizedMessage());
				return (Result) re;
			}
			re = xmlHandler.getmNewDetailedFilmData();
		}
		return (Result) re;
	}

}
