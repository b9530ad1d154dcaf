package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The actors and directors a search found, each with the label of its films (hasLabel != 0). */
public class VideoRoleList {
	public ArrayList<VideoRoleInfo> actorList;
	public ArrayList<VideoRoleInfo> directorList;
}
