/*
 * Keeps the tracker's storage paths in static fields and creates the unsent and itv subdirectories
 * under a data directory. initDirs and setDataDir both set dataDir, derive the two subdirectory
 * paths from TrackerConstants and create any folder that is missing. initDirs then also moves
 * those subfolders from an old base directory. Until one of them runs, the getters return null.
 * getSaveFileName chooses the first unused numbered file name for a prefix.
 */
package com.letv.tracker2.util;

import java.io.File;

public class PathManager {

	/**
	 * Only baseDir goes through synchronized accessors. The other paths are read and written
	 * without locking.
	 */
	private static String baseDir = null;

	private static String unsentDir = null;

	private static String dataDir = null;

	private static String itvDir = null;

	private static final String logTag = "MsgUtl";

	PathManager() {
	}

	public static synchronized String getBaseDir() {
		return baseDir;
	}

	public static synchronized void setBaseDir(String bDir) {
		baseDir = bDir;
	}

	public static String getDataDir() {
		return dataDir;
	}

	public static void initDirs(String oldBaseDir, String datadir) {
		dataDir = datadir;
		// Plain concatenation, so "/data" gives "/data/unsent", and a null dataDir gives
		// "null/unsent".
		unsentDir = dataDir + TrackerConstants.unsentDir;
		File disrdsdir = new File(unsentDir);
		if (!disrdsdir.exists()) {
			String disrdsrst = null;
			// mkdirs also creates missing parents. A failure is only logged, and the path field
			// stays set either way.
			if (disrdsdir.mkdirs()) {
				disrdsrst = "path:" + unsentDir + " create success";
			} else {
				disrdsrst = "path:" + unsentDir + " create fail";
			}
			AgnesLog.debug(logTag, disrdsrst);
		}

		itvDir = dataDir + TrackerConstants.itvDir;
		File itvRdsDir = new File(itvDir);
		if (!itvRdsDir.exists()) {
			String itvRdsRst = null;
			if (itvRdsDir.mkdirs()) {
				itvRdsRst = "path:" + itvDir + " create success";
			} else {
				itvRdsRst = "path:" + itvDir + " create fail";
			}
			AgnesLog.debug(logTag, itvRdsRst);
		}
		// Runs after the new folders were created above.
		moveDirs(oldBaseDir, datadir);
	}

	public static void setDataDir(String datadir) {
		dataDir = datadir;
		unsentDir = dataDir + TrackerConstants.unsentDir;
		File disrdsdir = new File(unsentDir);
		if (!disrdsdir.exists()) {
			String disrdsrst = null;
			if (disrdsdir.mkdirs()) {
				disrdsrst = "path:" + unsentDir + " create success";
			} else {
				disrdsrst = "path:" + unsentDir + " create fail";
			}
			AgnesLog.debug(logTag, disrdsrst);
		}

		itvDir = dataDir + TrackerConstants.itvDir;
		File itvRdsDir = new File(itvDir);
		if (!itvRdsDir.exists()) {
			String itvRdsRst = null;
			if (itvRdsDir.mkdirs()) {
				itvRdsRst = "path:" + itvDir + " create success";
			} else {
				itvRdsRst = "path:" + itvDir + " create fail";
			}
			AgnesLog.debug(logTag, itvRdsRst);
		}
	}

	/**
	 * Moves only the unsent and itv subfolders. Anything else under the old base stays where it
	 * is.
	 */
	private static void moveDirs(String oldBaseDir, String newBaseDir) {
		moveFolder(oldBaseDir + TrackerConstants.unsentDir, newBaseDir
				+ TrackerConstants.unsentDir);
		moveFolder(oldBaseDir + TrackerConstants.itvDir, newBaseDir
				+ TrackerConstants.itvDir);
	}

	public static String getUnsentDir() {
		return unsentDir;
	}

	public static String getItvDir() {
		return itvDir;
	}

	private static void moveFolder(String oldPath, String newPath) {
		try {
			File oldFolder = new File(oldPath);
			// A missing source folder makes this a no-op.
			if (!oldFolder.exists())
				return;

			File newFolder = new File(newPath);
			if (!newFolder.exists())
				newFolder.mkdirs();

			if (oldFolder.renameTo(newFolder))
				AgnesLog.debug(logTag, "Change folder " + oldPath + " to "
						+ newPath + " success!");
			else
				AgnesLog.error(logTag, "Change folder " + oldPath + " to "
						+ newPath + " failed!");

		} catch (Exception e) {
			// Exceptions are swallowed, so a failed move never stops initDirs.
			e.printStackTrace();
		}
	}

	protected static final String readIntErrorMsg = "Failed to read a int value from file, reach the end of the file.";

	// get the first "prefix_idx" file name that does not exist yet
	public static String getSaveFileName(String prefix, int idx) {
		String rst = null;
		StringBuilder sbTmp = new StringBuilder();
		sbTmp.append(prefix);
		String idxStr;
		while (true) {
			// sbTmp is rebuilt from prefix after each miss so suffixes do not pile up. For
			// example, with prefix "/d/f", idx 0 and "/d/f_0" already existing, the second pass
			// returns "/d/f_1" rather than "/d/f_0_1".
			StringBuilder sb = sbTmp.append("_");
			idxStr = Integer.toString(idx);
			rst = sb.append(idxStr).toString();

			try {
				File file = new File(rst);
				if (!file.exists())
					break;

				idx++;
			} catch (Exception e) {
				AgnesLog.error(logTag, "failed to get filename");
			}
			sbTmp = new StringBuilder();
			sbTmp.append(prefix);
		}

		AgnesLog.debug(logTag, "getSaveFileName file = " + rst);
		return rst;
	}
}
