/*
 * Parses a play-bill recommendation stream into a list holding one PlayBillRecommendStrut per
 * "day" element, in document order. Each "item" element is appended to the most recent day, and
 * items before the first day are dropped. The anonymous handler fills the days list while the
 * parse runs. The list is returned only if the parse completes; any exception gives null.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.domain.PlayBillRecommendItem;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The recommended catch-up programmes, as the play bill gives a channel's: one "day" element a
 * day, its "item" elements with the channel's name (channel_name).
 * Result: ArrayList<PlayBillRecommendStrut>; null for a null stream or a failed parse.
 */
public class GetPlayBillRecommendSAXParser<Result> implements IXmlParser<Result> {

	@Override
	public Result parser(InputStream in) {
		if (in == null) {
			return null;
		}
		final ArrayList<PlayBillRecommendStrut> days = new ArrayList<PlayBillRecommendStrut>();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader xr = factory.newSAXParser().getXMLReader();
			// External entities are switched off, so the parse never fetches outside files or URLs
			// named in the XML.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xr.setContentHandler(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attr) {
					// localName is filled because the factory is namespace aware, and names are
					// matched without regard to case.
					if (localName.equalsIgnoreCase("day")) {
						PlayBillRecommendStrut day = new PlayBillRecommendStrut();
						day.day = attr.getValue("day");
						day.arrPlayBill = new ArrayList<PlayBillRecommendItem>();
						days.add(day);
					} else if (localName.equalsIgnoreCase("item") && !days.isEmpty()) {
						PlayBillRecommendItem item = new PlayBillRecommendItem();
						item.desc = attr.getValue("text");
						item.begin = attr.getValue("begin");
						item.channel_name = attr.getValue("channel_name");
						// A missing or non-integer time_len or can_play becomes 0.
						item.timeLen = toInt(attr.getValue("time_len"));
						item.can_play = toInt(attr.getValue("can_play"));
						days.get(days.size() - 1).arrPlayBill.add(item);
					}
				}
			});
			xr.parse(new InputSource(in));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return (Result) days;
	}

	/**
	 * Trims first, so " 12 " gives 12; null or non-numeric text gives 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
