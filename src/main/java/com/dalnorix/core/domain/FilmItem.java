package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a film list: the films and how many the whole list has. */
public class FilmItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int film_num;
	public ArrayList<FilmListItem> filmList;
}
