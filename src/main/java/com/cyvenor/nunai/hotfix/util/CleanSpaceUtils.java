package com.cyvenor.nunai.hotfix.util;

import android.text.TextUtils;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.File;
import java.util.List;

public class CleanSpaceUtils {
    public final static String TAG = "Tinker.CleanSpaceUtils";

    /**
     * clean the specified storage space
     *
     * @param path The path of the file to be deleted
     */
    public static void cleanSpecifiedStorageSpace(List<String> path) {
        try {
            if (path == null || path.size() == 0) {
                return;
            }
            // Paths are cleaned in list order. Cleaning stops as soon as free space reaches
            // 62914560 bytes (60 × 1024 × 1024), so later paths may be left untouched.
            for (String s : path) {
                File file = new File(s);
                TinkerLog.d(TAG, "clean = " + file.getAbsolutePath());
                if (file.exists()) {
                    // Empties the path but keeps it, because deleteThisPath is false.
                    deleteFolderFile(file.getAbsolutePath(), false);
                } else {
                    TinkerLog.w(TAG, "clearTargetDir ==null or not exists");
                }
                boolean checkSpace = Utils.checkRomSpaceEnough(62914560L);
                if (checkSpace) {
                    TinkerLog.i(TAG, "clear enough Space return ");
                    return;
                }
            }
        } catch (Exception e) {
            TinkerLog.w(TAG, "cleanSpecifiedStorageSpace error : " + e.getMessage());
        }
    }

    /**
     * delete the folder
     *
     * @param filePath       要删除的路径
     * @param deleteThisPath 是否删除文件夹本身
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Depth-first: children go first, so a directory is removed only if it ends up empty. A
        // child that could not be deleted keeps its parents in place. An empty or null path does
        // nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// way of processing directory
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            // Delete files and folders in the folder
                            deleteFolderFile(files[i].getAbsolutePath(), true);
                        }
                    } else {
                        TinkerLog.w(TAG, "delete " + file.getAbsolutePath() + " error,listFiles ==null");
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// if it is file,the method of delete
                        TinkerLog.d(TAG, "delete " + file.getAbsolutePath());
                        file.delete();
                    } else {
                        // if this folder is a empty folder,also to delete this folder
                        if (file.listFiles().length == 0) {
                            TinkerLog.d(TAG, "delete " + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
