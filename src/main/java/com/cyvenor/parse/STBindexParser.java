/*
 * Reads a service index, in either XML or JSON, into an STBindexEntry. Parse picks the format by
 * checking for a leading XML declaration. Both paths collect API URL entries from names starting
 * with n, and feature values from a parameter list or from key elements. EntryParseJson instead
 * appends only the url entries under n3_a to an existing entry.
 */
package com.cyvenor.parse;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class STBindexParser {
	public static STBindexEntry Parse(String json) throws IOException,
			JSONException, XmlPullParserException {
		// The prefix match is exact, so XML with leading whitespace is sent to ParseJson, which
		// then throws.
		if(json.startsWith("<?xml version")){
			return ParseXml(json);
		}else{
			return ParseJson(json);
		}
	}
	
	public static void EntryParseJson(String json, STBindexEntry entry) throws JSONException{
		JSONObject obj = new JSONObject(json);

		if (obj.has("n3_a")) {
			JSONObject jX = obj.getJSONObject("n3_a");

			Iterator<?> keys = jX.keys();

			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Only url is read here, so urlBackup stays null for these entries.
				JSONObject jObj = jX.getJSONObject(key);
				STBindexEntry.ApiUrl au = new STBindexEntry.ApiUrl();
				au.apiName = key;
				au.url = jObj.getString("url");
				entry.apiUrls.add(au);
			}
		}

	}

	public static STBindexEntry ParseJson(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);

		STBindexEntry entry = new STBindexEntry();
		Iterator<?> keys = obj.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();

			// Every top-level key starting with n must map to an object with both url and
			// url_backup, or getString throws.
			if (key.startsWith("n")) {
				JSONObject jObj = obj.getJSONObject(key);
				STBindexEntry.ApiUrl au = new STBindexEntry.ApiUrl();
				au.apiName = key;
				au.url = jObj.getString("url");
				au.urlBackup = jObj.getString("url_backup");

				entry.apiUrls.add(au);
			} else if (key.equals("parameter_list")) {
				JSONArray jArray = obj.getJSONArray(key);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsO = jArray.getJSONObject(i);

					STBindexEntry.FeatureValue fv = new STBindexEntry.FeatureValue();

					fv.group = "";

					// If an object has several keys besides group, each overwrites featureName and
					// value, so the last key the iterator returns wins.
					Iterator<?> keysH = jsO.keys();

					while (keysH.hasNext()) {

						// loop to get the dynamic key
						String keyH = (String) keysH.next();

						// get the value of the dynamic key
						if (keyH.equals("group")) {
							fv.group = jsO.getString("group");
						} else {
							fv.featureName = keyH;
							fv.value = jsO.getString(keyH);
						}

					}
					entry.featureValues.add(fv);
				}
			}
		}

		return entry;
	}

	public static STBindexEntry ParseXml(String xml) throws IOException,
			XmlPullParserException {
		STBindexEntry entry = new STBindexEntry();
		XmlPullParser parser = Xml.newPullParser();

		parser.setInput(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Only a tag with exactly two attributes, url first, is taken. Attribute 1 becomes
				// the backup whatever its name.
				if (parser.getName().startsWith("n")
						&& parser.getAttributeCount() == 2
						&& parser.getAttributeName(0).equals("url")) {
					STBindexEntry.ApiUrl au = new STBindexEntry.ApiUrl();
					au.apiName = parser.getName();
					au.url = parser.getAttributeValue(0);
					au.urlBackup = parser.getAttributeValue(1);
					entry.apiUrls.add(au);
				} else if (parser.getName().equals("key")) {
					STBindexEntry.FeatureValue fv = new STBindexEntry.FeatureValue();
					// Expects a key element with a group attribute and the name as its text,
					// followed directly by a value element. nextText reads the name, next() moves
					// on, and nextText reads the value. Any whitespace between the two elements
					// makes next() land on text, and nextText then throws.
					fv.group = parser.getAttributeValue(0);
					fv.featureName = parser.nextText();
					eventType = parser.next();
					fv.value = parser.nextText();
					entry.featureValues.add(fv);
				}
				break;
			}
			eventType = parser.next();
		}

		return entry;
	}
}
