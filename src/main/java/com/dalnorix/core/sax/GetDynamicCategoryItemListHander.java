/*
 * SAX handler that sorts the "item" elements of a dynamic-category answer by their enclosing
 * section. Inside "guess_like" each becomes a UserRecommendV2Item, inside "play_record" a
 * CollectListItem, both filled from attributes of the same names. startElement opens a fresh list
 * in lists when a section starts and records it in category. endElement clears category when that
 * section closes, so items outside either section are ignored. GetPlayListAndLikeList returns the
 * map after the parse.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.UserRecommendV2Item;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A media package's dynamic categories in XML: each "item" of the "guess_like" element is a video
 * the user may like, each of the "play_record" element one of the user's play records (their
 * fields as attributes of the same names).
 */
public class GetDynamicCategoryItemListHander extends DefaultHandler {
	private static final String GUESS_LIKE = "guess_like";
	private static final String PLAY_RECORD = "play_record";

	/**
	 * Raw ArrayList values because the two sections hold different item types, so callers cast by
	 * key.
	 */
	private final HashMap<String, ArrayList> lists = new HashMap<String, ArrayList>();
	/**
	 * The section being read, or null between sections.
	 */
	private String category;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// qName stands in when the parser leaves localName empty, as a parser that isn't namespace
		// aware does.
		String name = localName.length() > 0 ? localName : qName;
		if (GUESS_LIKE.equals(name) || PLAY_RECORD.equals(name)) {
			category = name;
			// A repeated section replaces its earlier list, so only the last guess_like or
			// play_record element's items remain.
			lists.put(name, new ArrayList());
		} else if ("item".equals(name) && GUESS_LIKE.equals(category)) {
			UserRecommendV2Item item = new UserRecommendV2Item();
			item.video_id = attr.getValue("video_id");
			item.video_type = toInt(attr.getValue("video_type"));
			item.name = attr.getValue("name");
			item.media_assets_id = attr.getValue("media_assets_id");
			item.category_id = attr.getValue("category_id");
			item.cp_id = attr.getValue("cp_id");
			item.img_h = attr.getValue("img_h");
			item.img_v = attr.getValue("img_v");
			item.img_s = attr.getValue("img_s");
			item.corner_mark = attr.getValue("corner_mark");
			item.corner_mark_img = attr.getValue("corner_mark_img");
			item.ui_style = toInt(attr.getValue("ui_style"));
			item.index_ui_style = attr.getValue("index_ui_style");
			item.ver = attr.getValue("ver");
			item.reqid = attr.getValue("reqid");
			item.ohitid = attr.getValue("ohitid");
			item.sohitid = attr.getValue("sohitid");
			lists.get(GUESS_LIKE).add(item);
		} else if ("item".equals(name) && PLAY_RECORD.equals(category)) {
			CollectListItem item = new CollectListItem();
			item.video_id = attr.getValue("video_id");
			item.video_type = toInt(attr.getValue("video_type"));
			item.video_name = attr.getValue("video_name");
			item.video_index = toInt(attr.getValue("video_index"));
			item.media_assets_id = attr.getValue("media_assets_id");
			item.category_id = attr.getValue("category_id");
			item.cp_id = attr.getValue("cp_id");
			item.played_time = toInt(attr.getValue("played_time"));
			item.duration = toInt(attr.getValue("duration"));
			item.ts_day = attr.getValue("ts_day");
			item.ts_begin = attr.getValue("ts_begin");
			item.ts_time_len = attr.getValue("ts_time_len");
			item.online = toInt(attr.getValue("online"));
			item.index_ui_style = attr.getValue("index_ui_style");
			item.mark = attr.getValue("mark");
			item.corner_mark_img = attr.getValue("corner_mark_img");
			item.img_h = attr.getValue("img_h");
			item.img_v = attr.getValue("img_v");
			item.img_s = attr.getValue("img_s");
			lists.get(PLAY_RECORD).add(item);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String name = localName.length() > 0 ? localName : qName;
		// Only the close of the current section clears it; closing an item leaves it unchanged.
		if (name.equals(category)) {
			category = null;
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well, so missing values give 0, as
	 * does padded text such as " 5".
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The lists by category ("guess_like", "play_record"); a category the answer lacks is absent. */
	public HashMap<String, ArrayList> GetPlayListAndLikeList() {
		return lists;
	}
}
