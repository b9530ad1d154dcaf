package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The import (injection) ids a video id stands for, as the id conversion answers them. */
public class InjectingID {
	public static class Item {
		public String importId;
	}

	public ArrayList<Item> items = new ArrayList<Item>();

	@Override
	public String toString() {
		return "InjectingID [items=" + items.size() + "]";
	}
}
