/*
 * Turns an XML stream into an InjectingID by running a SAX reader with ConvertIDHandler as both
 * content and error handler. The handler's result is read only after parse returns normally, and a
 * null stream or any exception gives null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.InjectingID;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.sax.ConvertIDHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * @ClassName: ConvertIDSAXParser
 * @Description 转换ID
 */
public class ConvertIDSAXParser<Result> implements IXmlParser<Result> {

    @Override
    public Result parser(InputStream in) {
        InjectingID re = null;
        if (in != null) {
            InputSource xmlInputSource = new InputSource(in);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            ConvertIDHandler xmlHandler = new ConvertIDHandler();
            try {
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                reader.setContentHandler(xmlHandler);
                reader.setErrorHandler(xmlHandler);
                reader.parse(xmlInputSource);
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the getInjectingID call below, so anything the handler
                // collected before the failure is dropped.
                return (Result) re;
            }
            re = xmlHandler.getInjectingID();
        }
        return (Result) re;
    }

}
