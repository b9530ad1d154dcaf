package com.dalnorix.core.domain;

import java.io.Serializable;
import java.util.ArrayList;

/** The answer of the play authorization (version 2): its state and its keys. */
public class UserAuthV2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public String state;
	public ArrayList<UserKey> list;
}
