/*
 * Parses the EPG-URL XML read at initialization into an ArrayList of Serializable entries, which
 * are collected by an IniEPGURL_Hander that also gets error callbacks. The list is taken from
 * getMetaList only after a successful parse, and null input or any exception gives null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.IniEPGURL_Hander;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*
*初始化时ini新旧EPG接口选择兼容接口的SAX解析类：
*/

public class OldIniEPGUrlSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		ArrayList<Serializable> al = null;
		if (in != null) {
			InputSource xmlInputSource = new InputSource(in);

			SAXParserFactory factory = SAXParserFactory.newInstance();
			IniEPGURL_Hander ch = new IniEPGURL_Hander();

			try {
				SAXParser sp = factory.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xr.setContentHandler(ch);
				xr.setErrorHandler(ch);
				xr.parse(xmlInputSource);
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is printed, and any partial list left in the handler is dropped.
				return (Result) al;
			}

			al = ch.getMetaList();
		}
		return (Result) al;
	}

}
