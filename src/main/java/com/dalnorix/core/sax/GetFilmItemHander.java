/*
 * SAX handler that builds one FilmItem from a film list answer. Each "item" element becomes a
 * FilmListItem in filmList. film_num takes the count_num attribute from whichever element carries
 * it.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A film list answer in XML: the root's count_num is the total, each "item" element one film
 * (the attributes that the JSON answer's items have, GetFilmItemSAXParserJson).
 */
public class GetFilmItemHander extends DefaultHandler {
	private final FilmItem filmItem = new FilmItem();

	public GetFilmItemHander() {
		filmItem.filmList = new ArrayList<FilmListItem>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// qName stands in when the parser leaves localName empty, as a parser that isn't namespace
		// aware does.
		String name = localName.length() > 0 ? localName : qName;
		// Checked on every element, not only the root, so a later count_num overwrites an earlier
		// one; a non-integer value gives 0.
		if (attr.getValue("count_num") != null) {
			filmItem.film_num = toInt(attr.getValue("count_num"));
		}
		if (!"item".equalsIgnoreCase(name)) {
			return;
		}
		FilmListItem item = new FilmListItem();
		item.item_id = attr.getValue("id");
		item.film_name = attr.getValue("name");
		item.video_id = attr.getValue("video_id");
		item.video_type = toInt(attr.getValue("video_type"));
		item.package_id = attr.getValue("media_assets_id");
		item.category_id = attr.getValue("category_id");
		item.small_img_url = attr.getValue("img_small");
		item.corner_mark_img_url = attr.getValue("corner_mark_img");
		item.uiStyle = toInt(attr.getValue("ui_style"));
		filmItem.filmList.add(item);
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null too, so missing attributes also give
	 * 0.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public FilmItem getFilmItem() {
		return filmItem;
	}
}
