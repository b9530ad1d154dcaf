/*
 * Parses a getuserauth XML response into a UserAuth using a namespace-aware factory and a
 * GetUserAuthHander that takes both content and error callbacks. The handler's value is read
 * through getVideoInfo after the parse finishes, and null input returns null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetUserAuthHander;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * getuserauth 接口的SAX解析
 * Result: UserAuth
 */
public class GetUserAuthSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		UserAuth giv = null;
		if (in != null) { 
			InputSource xmlInputSource = new InputSource(in); 
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			// Element names come as local names, as Android's parser gives them by default.
			factory.setNamespaceAware(true);
			GetUserAuthHander getvideoinfohander = new GetUserAuthHander(); 
			try { 
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(getvideoinfohander);
				xr.setErrorHandler(getvideoinfohander);
				xr.parse(xmlInputSource); 
			} catch (Exception e) {
				// Here a failure is swallowed without printing, so a null result leaves no trace
				// of the cause.
				return (Result) giv;
			}
			// This line is reached only on success, and the unchecked cast defers any Result type
			// mismatch to the caller.
			giv = getvideoinfohander.getVideoInfo(); 

		} 
		return (Result) giv;
	}

}
