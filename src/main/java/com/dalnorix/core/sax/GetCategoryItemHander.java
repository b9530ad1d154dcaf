package com.dalnorix.core.sax;

import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.domain.MediaAssetsInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A media package's answer: the "media_assets" element (its name and root category) and one
 * "category" element (id, name) for each of its categories.
 */
public class GetCategoryItemHander extends DefaultHandler {
	private final MediaAssetsInfo cInfo = new MediaAssetsInfo();

	public GetCategoryItemHander(String package_id) {
		cInfo.package_id = package_id;
		cInfo.cList = new ArrayList<CategoryItem>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) {
		if (localName.equalsIgnoreCase("media_assets")) {
			cInfo.package_name = attr.getValue("name");
			cInfo.category_id = attr.getValue("category_id");
		} else if (localName.equalsIgnoreCase("category")) {
			CategoryItem item = new CategoryItem();
			item.id = attr.getValue("id");
			item.name = attr.getValue("name");
			cInfo.cList.add(item);
		}
	}

	public MediaAssetsInfo getcInfo() {
		return cInfo;
	}
}
