package com.dalnorix.report.Column;

import com.dalnorix.core.utils.Logger;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A report's fields: the public ones (PublicColumn) and the event's own.
 */
public class Column extends ReportJSONObject {
	/** Puts the public fields, then the event's own (which win); returns this column. */
	public Column buildJsonData(JSONObject data) {
		try {
			PublicColumn.putInto(this);
			for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
				String key = keys.next();
				put(key, data.get(key));
			}
		} catch (Exception e) {
			Logger.w("ReportService", "column: " + e);
		}
		return this;
	}

	public void addPageName(String pageName) {
		try {
			put("pagename", pageName);
		} catch (Exception e) {
			Logger.w("ReportService", "column: " + e);
		}
	}
}
