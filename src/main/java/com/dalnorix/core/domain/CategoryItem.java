package com.dalnorix.core.domain;

import java.io.Serializable;

/** One category of a media package. */
public class CategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
}
