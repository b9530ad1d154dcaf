package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a metadata group: its items. */
public class MetadataGroupPageIndex implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<MetadataInfo> meta_item_list;
}
