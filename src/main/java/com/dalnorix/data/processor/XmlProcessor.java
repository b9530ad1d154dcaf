/*
 * Fills a data model from XML. The stream goes through a pull parser created in the constructor,
 * and the resulting node list is passed to DataModel.processModel along with the model.
 */
package com.dalnorix.data.processor;

import com.dalnorix.data.model.DataModel;
import com.dalnorix.data.parser.xml.IXmlParser;
import com.dalnorix.data.parser.xml.PullXmlParser;
import com.dalnorix.data.parser.xml.XmlNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class XmlProcessor implements IProcessor {

    private IXmlParser mParser;

    public XmlProcessor() {
        mParser = new PullXmlParser();
    }

    @Override
    public void parseData(InputStream inputStream, DataModel model) {
        // The same parser instance serves every call on this processor.
        List<XmlNode> xmlNodeList = mParser.parse(inputStream);
        DataModel.processModel(model, xmlNodeList, 1);
    }

    @Override
    public void generateData(OutputStream outputStream, DataModel model) {
    }
}
