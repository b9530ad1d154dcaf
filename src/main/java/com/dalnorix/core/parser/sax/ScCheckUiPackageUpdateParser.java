/*
 * Parses a UI package update XML response into a UiUpdatePackage through a
 * CheckUiPackageUpdatHandler that takes content and error callbacks, from either a stream or a
 * wrapped byte array. Null input, a parse failure or an exception from the handler's getter each
 * give null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.UiUpdatePackage;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.CheckUiPackageUpdatHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ScCheckUiPackageUpdateParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		UiUpdatePackage uup = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			CheckUiPackageUpdatHandler checkuiupdate = new CheckUiPackageUpdatHandler();

			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(checkuiupdate);
				xr.setErrorHandler(checkuiupdate);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				// Parse failures return null silently, and only failures of the getter below are
				// printed.
				return  (Result) uup;
			}

			// This call is guarded separately, so an exception while building the result leaves
			// uup null instead of reaching the caller.
			try
			{
				uup = checkuiupdate.getUiUpdatePackage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return (Result) uup;
	}
	public Result parser(byte[] data) {
		InputStream bs = new ByteArrayInputStream(data);
		return parser(bs);
	}

}
