/*
 * Gives this package's logging switch and empties the h5ApkDown subdirectory of both the external
 * and the internal cache.
 */
package com.cyvenor.tv.h5.apkdown;

import android.content.Context;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;

import java.io.File;

public class ApkDownUtils {

    public static boolean isLogEnabled() {
        // Fixed false, so every report guarded by it is skipped.
        return false;
    }
    public static String prepareDownloadDir()
    {
        Context context = AppContext.getContext();
        //删除外部缓存文件
        File externalDir = FileUtils2.getExternalCacheFile(context, "h5ApkDown/");
        // Deletes each child but keeps the directory itself; a missing directory or a failed
        // listing is left alone.
        if (externalDir != null && externalDir.exists() && externalDir.listFiles() != null)
        {
            // 先将所有文件删除
            File[] files = externalDir.listFiles();
            for (File f : files)
            {
                if (f != null)
                {
                    FileUtils2.deleteRecursively(f);
                }
            }
        }
        File internalDir = FileUtils2.getCacheFile(context, "h5ApkDown/");
        if (internalDir != null && internalDir.exists() && internalDir.listFiles() != null)
        {
            // 先将所有文件删除
            File[] files = internalDir.listFiles();
            for (File f : files)
            {
                if (f != null)
                {
                    FileUtils2.deleteRecursively(f);
                }
            }
        }
        // Returns the internal directory's absolute path, or null when it cannot be resolved; the
        // external directory is only cleared.
        if (internalDir == null)
        {
            return null;
        }
        return internalDir.getAbsolutePath();
    }
}
