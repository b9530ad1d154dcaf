/*
 * Declares turning a list of parsed XML nodes into a keyed map.
 */
package com.dalnorix.data.parser.xml;

import java.util.List;
import java.util.Map;

public interface IWrapper {
    Map<String, Object> wrap(List<XmlNode> parsedData);
}
