package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** A media package (asset) and its categories, as the EPG server gives it. */
public class MediaAssetsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String package_id;
	public String package_name;
	public String category_id;
	public ArrayList<CategoryItem> cList;
}
