package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** A group of the EPG's metadata (e.g. "menu", "tclcategory") and its pages. */
public class MetadataGoup implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public ArrayList<MetadataGroupPageIndex> meta_index_list;
}
