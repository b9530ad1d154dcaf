/*
 * Declares reading an XML input stream into a list of nodes.
 */
package com.dalnorix.data.parser.xml;

import java.io.InputStream;
import java.util.List;

public interface IXmlParser {

    List<XmlNode> parse(InputStream xmlStream);
}
