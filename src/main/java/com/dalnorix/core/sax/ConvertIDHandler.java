/*
 * SAX handler that adds one item to a single InjectingID for each "item" element, matched by
 * localName without regard to case, holding its import_id attribute. getInjectingID returns that
 * object once the parse is done.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.InjectingID;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads the id conversion's answer: one "item" element an import id. */
public class ConvertIDHandler extends DefaultHandler {
	private final InjectingID injectingID = new InjectingID();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("item")) {
			InjectingID.Item item = new InjectingID.Item();
			// A missing import_id is stored as null and the item is still added.
			item.importId = attr.getValue("import_id");
			injectingID.items.add(item);
		}
	}

	public InjectingID getInjectingID() {
		return injectingID;
	}
}
