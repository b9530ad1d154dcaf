package com.dalnorix.media.player;

import java.util.HashMap;

/**
 * The requests a view still waits for: each task id is labelled with its task's name and the key
 * it was asked for (a video id, ...). An answer counts only while its task is labelled with the
 * key the view checks; clear() drops every earlier request, so late answers are ignored.
 */
public class ApiTaskControl {
	private final HashMap<Integer, String> keys = new HashMap<Integer, String>();

	public void addTaskLabel(int taskId, String taskName, String key) {
		keys.put(taskId, key);
	}

	public boolean checkTaskValid(int taskId, String key) {
		return keys.containsKey(taskId) && (key == null ? keys.get(taskId) == null : key.equals(keys.get(taskId)));
	}

	public void clear() {
		keys.clear();
	}
}
