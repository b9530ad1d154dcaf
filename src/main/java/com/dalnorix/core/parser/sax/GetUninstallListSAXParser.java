/*
 * Reads an uninstall-list XML response into an UninstallList. The stream is wrapped as a SAX input
 * source and fed to a per-call GetUninstallListHandler, which acts as both content and error
 * handler, and the handler's list is taken once parsing ends.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.UninstallList;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.GetUninstallListHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 获取程序信息接口的SAX解析
 */
public class GetUninstallListSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		UninstallList uninstallList = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);
			
			// The factory keeps its default setting, which is not namespace-aware, unlike the
			// play-bill and user-auth parsers.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			GetUninstallListHandler uninstallListhander = new GetUninstallListHandler();
			
			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(uninstallListhander);
				xr.setErrorHandler(uninstallListhander);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during reader setup or parsing returns null.
				return (Result) uninstallList;
			}
			uninstallList = uninstallListhander.getUninstallList();
		}
		return (Result) uninstallList;
	}

}
