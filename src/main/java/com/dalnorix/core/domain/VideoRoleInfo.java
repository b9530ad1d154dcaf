package com.dalnorix.core.domain;

import java.io.Serializable;

/**
 * An actor or director of a video; hasLabel is not 0 when the person has a label page, whose id
 * is labelID.
 */
public class VideoRoleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String labelID;
	public int hasLabel;
}
