/*
 * SAX handler that stores the "video" element's total_clicks attribute in a NewDetailedFilmData.
 * getmNewDetailedFilmData returns null if no such element was seen.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.NewDetailedFilmData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads a video's dynamic data: its "video" element's total_clicks. */
public class GetNewDetailedDataHandler extends DefaultHandler {
	private NewDetailedFilmData mNewDetailedFilmData;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		if (localName.equalsIgnoreCase("video")) {
			// Each "video" element replaces the previous object, so the last one's value is kept.
			mNewDetailedFilmData = new NewDetailedFilmData();
			mNewDetailedFilmData.setTotalClicks(attr.getValue("total_clicks"));
		}
	}

	public NewDetailedFilmData getmNewDetailedFilmData() {
		return mNewDetailedFilmData;
	}
}
