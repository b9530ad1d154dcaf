package com.dalnorix.core.service;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The files the app keeps only while it runs (the pictures a grid has decoded from its cache):
 * each is deleted when the process ends.
 */
public class TempFileManager {
	private static final TempFileManager instance = new TempFileManager();
	private final Set<String> files = new HashSet<String>();

	public static TempFileManager getInstance() {
		return instance;
	}

	public synchronized void addTempFile(File file) {
		if (files.add(file.getAbsolutePath())) {
			file.deleteOnExit();
		}
	}
}
