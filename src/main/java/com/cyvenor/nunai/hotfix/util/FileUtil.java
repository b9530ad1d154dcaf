/*
 * Static helpers for the hotfix module's file work: per-patch storage paths under the app-private
 * patches directory, external or data storage roots and their free space, whole-file byte and
 * string I/O, tree copying with a filter and a skip-if-same comparator, tree deletion, and reading
 * single entries from a jar or apk. Failures are mostly reported by returning null, false or 0 and
 * logging or printing, rather than by throwing. Patch paths follow <patchs dir>/<patchId>/app/ for
 * apk files and <patchs dir>/<patchId>/other/ for other files.
 */
package com.cyvenor.nunai.hotfix.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Description：文件工具类
 */
public class FileUtil {
    /**
     * Default buffer size to use for
     */
    public static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    /**
     * Type codes for getFileStorePath: TYPE_APK selects the app/ subfolder, TYPE_OTHER the other/
     * subfolder, and any other value adds no subfolder.
     */
    public final static int TYPE_APK = 0;
    public final static int TYPE_OTHER = 2;
    public static final String PATCH_FILE_NAME = "patch.apk";
    private final static String TAG = "FileUtil";
    private final static String PATCHS_DIR = "patchs";
    private static final String APP_FOLDER_NAME = "apkf";

    /**
     * Treats two files as the same when both length and last-modified time match, so copying can
     * skip an identical-looking target without comparing content.
     */
    public static final FileComparator SIMPLE_COMPARATOR = new FileComparator() {

        @Override
        public boolean equals(File src, File dest) {
            return src.length() == dest.length() && src.lastModified() == dest.lastModified();
        }
    };

    /**
     * Context.getDir creates this private directory when it does not yet exist.
     */
    public static File getPatchsDir(Context context) {
        return context.getDir(PATCHS_DIR, Context.MODE_PRIVATE);
    }

    /**
     * For a non-empty id this names the same file as getFileStorePath with TYPE_APK plus
     * PATCH_FILE_NAME.
     */
    public static File getPatchFile(Context context, String curPatchId) {
        return new File(getPatchsDir(context) + "/" + curPatchId + "/app/" + PATCH_FILE_NAME);
    }

    /**
     * Result always ends in '/': id "p1" with TYPE_APK gives <patchs dir>/p1/app/, and an empty id
     * with TYPE_OTHER gives <patchs dir>/other/.
     */
    public static String getFileStorePath(Context context, int type, String patchId) {
        String path;
        if (TextUtils.isEmpty(patchId)) {
            path = getPatchsDir(context).getAbsolutePath() + "/";
        } else {
            path = getPatchsDir(context).getAbsolutePath() + "/" + patchId + "/";
        }

        if ((type == TYPE_APK) || type == TYPE_OTHER) {
            if (type == TYPE_APK) {
                path += "app/";
            } else if (type == TYPE_OTHER) {
                path += "other/";
            }
        }
        return path;
    }

    /**
     * Returns the external storage root, or an empty string when that storage is removable and not
     * mounted; non-removable storage is returned without checking its state, and the context is
     * unused.
     */
    public static String getExternalStorageDirectory(Context context) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // isExternalStorageRemovable exists from API 9 on, so older devices skip the check and
        // keep the root path.
        if (Build.VERSION.SDK_INT >= 9) {
            //用来判断sd卡是否是可移除的，sd卡本质是ROM
            if (Environment.isExternalStorageRemovable()) {
                TinkerLog.i(TAG, "Environment.isExternalStorageRemovable()= true");
                //用来判断sd卡是否插入手机
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    sdPath = "";
                    TinkerLog.i(TAG, "sd 卡未挂载， path=" + sdPath);
                } else {
                    TinkerLog.i(TAG, "sd 卡已挂载， path=" + sdPath);
                }
            } else {
                TinkerLog.i(TAG, "Environment.isExternalStorageRemovable()= false");
            }
        }
        return sdPath;
    }

    /**
     * 得到应用根文件路径
     */
    public static String getExternalFilesDir(Context context) {
        // The data-folder default is returned only when removable storage is not mounted;
        // otherwise the app's external files dir is used, and either result ends in '/'.
        String sdPath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/";
        if (Environment.isExternalStorageRemovable()) {
            TinkerLog.i(TAG, "Environment.isExternalStorageRemovable()= true");
            //用来判断sd卡是否插入手机
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                TinkerLog.i(TAG, "sd 卡未挂载， path=" + sdPath);
            } else {
                sdPath = context.getExternalFilesDir("").getAbsolutePath() + "/";
                TinkerLog.i(TAG, "sd 卡已挂载， path=" + sdPath);
            }
        } else {
            sdPath = context.getExternalFilesDir("").getAbsolutePath() + "/";
            TinkerLog.i(TAG, "Environment.isExternalStorageRemovable()= false");
        }

        return sdPath;
    }

    /**
     * 获取SD卡剩余空间
     */
    public static long getSdFreeSize() {
        // Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give
        // 4,096,000.
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 获取空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return freeBlocks * blockSize;  //单位Byte
    }

    /**
     * 获取本地剩余空间
     */
    public static long getLocalFreeSize() {
        // Measures external storage, falling back to the data/data folder when removable storage
        // is not mounted; any exception, such as StatFs rejecting the path, yields 0.
        long blockSize = 0;
        long freeBlocks = 0;
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // 用来判断sd卡是否是可移除的，sd卡本质是ROM
            if (Build.VERSION.SDK_INT >= 9 && Environment.isExternalStorageRemovable()) {
                // 用来判断sd卡是否插入手机
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    sdPath = Environment.getDataDirectory() + "/data/";
                }
            }
            StatFs sf = new StatFs(sdPath);
            // 获取单个数据块的大小(Byte)
            blockSize = sf.getBlockSize();
            // 获取空闲的数据块的数量
            freeBlocks = sf.getAvailableBlocks();
        } catch (Exception e) {
            return 0;
        }
        return blockSize * freeBlocks; //单位Byte
    }

    /**
     * 判断SD卡是否可用
     */
    public static boolean isSdCardAvailable() {
        // Read-only mounted storage reports a different state and so counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Description: 返回app在sd卡中默认的apk路径
     *
     * @param context Activity上下文环境
     */
    public static String getApkPath(Context context) {
        // Creates the external apk folder when it is missing; a SecurityException is printed and
        // the path is still returned.
        String path = context.getExternalFilesDir(APP_FOLDER_NAME).getAbsolutePath();
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }

        return path;
    }

    /**
     * Description: 判断SD卡上的文件夹是否存在，不存在则创建该文件夹
     *
     * @param path 文件路径
     */
    public static String createIfNotExist(String path) {
        // Creates missing parent folders first, then an empty file if none exists; a creation
        // failure is only logged and the path comes back unchanged.
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                Log.d(TAG, "" + e.getMessage());
            }
        }

        return path;
    }

    /**
     * Description: 将字节数组写到指定路径下的文件中
     *
     * @param path  文件存储路径
     * @param bytes 存储字节数组
     */
    public static boolean writeBytes(String path, byte[] bytes) {
        // Replaces any existing file content; true only after write and close both succeed, while
        // on failure the stream is closed and false returned.
        FileOutputStream fileInputStream = null;
        try {
            fileInputStream = new FileOutputStream(path);
            fileInputStream.write(bytes);
            fileInputStream.close();
            return true;
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
            closeStream(fileInputStream);
            return false;
        }
    }

    /**
     * Description: 从指定路径下读取字节数组
     *
     * @param path 文件路径
     */
    public static byte[] readBytes(String path) {
        // Sizes the buffer from available() and fills it with one read; any exception closes the
        // stream and yields null.
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            fileInputStream.close();
            return bytes;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            closeStream(fileInputStream);
            return null;
        }
    }

    /**
     * Description: 将字符串写到指定路径
     *
     * @param path    路径
     * @param value   写入的字符串
     * @param charset 字符串编码
     */
    public static void writeString(String path, String value, String charset) {
        // An unsupported charset or failed write is only logged; the caller gets no result.
        try {
            writeBytes(path, value.getBytes(charset));
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * Description: 从指定路径文件读取字符串
     *
     * @param path    路径
     * @param charset 字符编码
     */
    public static String readString(String path, String charset) {
        // Null when the file cannot be read; an unsupported charset also leaves the result null.
        byte[] data = readBytes(path);
        if (data == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(data, charset);
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
        }
        return result;
    }

    /**
     * Reads the asset in 4 KB chunks into memory; an IOException yields null, and both streams are
     * closed in finally either way.
     */
    public static byte[] getBytesFromAssets(Context context, String fileName) {
        byte[] buffer = new byte[FileUtil.DEFAULT_BUFFER_SIZE];
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            inputStream = context.getApplicationContext().getAssets().open(fileName, AssetManager.ACCESS_UNKNOWN);
            int readLength = -1;
            while ((readLength = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, readLength);
            }
            return outStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeStream(inputStream);
            closeStream(outStream);
        }
        return null;
    }

    /**
     * Null-tolerant close that prints and swallows any exception.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Description: 将文件inputFile复制到目录outputFile，文件过滤器为：filter
     *
     * @param inputFile  源文件
     * @param outputFile 目标文件
     */
    public static boolean copyFiles(File inputFile, File outputFile) {
        return copyFiles(inputFile, outputFile, null);
    }

    /**
     * Description: 将文件inputFile复制到目录outputFile，文件过滤器为：filter
     *
     * @param inputFile  源文件
     * @param outputFile 目标文件
     * @param filter     文件过滤器
     */
    public static boolean copyFiles(File inputFile, File outputFile, FileFilter filter) {
        return copyFiles(inputFile, outputFile, filter, SIMPLE_COMPARATOR);
    }

    /**
     * Description: 将文件inputFile复制到目录outputFile，文件过滤器为：filter
     *
     * @param inputFile  源文件
     * @param outputFile 目标文件
     * @param filter     文件过滤器
     * @param comparator 文件比较器
     */
    public static boolean copyFiles(File inputFile, File outputFile, FileFilter filter, FileComparator comparator) {
        // A single file is copied directly; a directory has each child copied to the same name
        // under outputFile, recursing into subfolders. False for null arguments, a missing or
        // unlistable source, or any failed child copy.
        if (inputFile == null || outputFile == null) {
            return false;
        }

        if (!inputFile.exists()) {
            return false;
        }

        if (inputFile.isFile()) {
            return performCopyFile(inputFile, outputFile, filter, comparator);
        }
        File[] files = inputFile.listFiles();
        if (files == null) {
            return false;
        }

        // One failed child clears the flag but the loop still tries the remaining children.
        boolean flag = true;
        for (File file : files) {
            File copiedFile = new File(outputFile, file.getName());
            if (!copyFiles(file, copiedFile, filter, comparator)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 文件复制
     *
     * @param from       源文件
     * @param to         目标文件
     * @param filter     文件过滤器
     * @param comparator 文件比较器
     * @return 是否复制成功
     */
    private static boolean performCopyFile(File from, File to, FileFilter filter, FileComparator comparator) {
        // A file the filter rejects counts as a failed copy, so it makes the overall copyFiles
        // result false.
        if (from == null || to == null) {
            return false;
        }
        if (filter != null && !filter.accept(from)) {
            return false;
        }

        FileChannel in = null;
        FileChannel out = null;
        try {
            if (!from.exists() || !from.isFile()) {
                return false;
            }
            // A target the comparator calls equal is kept and counted as success; any other
            // existing target is deleted before copying.
            if (to.exists()) {
                if (comparator != null && comparator.equals(from, to)) {
                    return true;
                }
                delete(to);
            }
            File file = to.getParentFile();
            // A plain file occupying the parent folder's path is removed so mkdirs can create the
            // folder.
            if (file.isFile()) {
                delete(file);
            }
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return false;
                }
            }
            in = new FileInputStream(from).getChannel();
            out = new FileOutputStream(to).getChannel();
            // Copies from position 0 for the source size at this moment, through a channel
            // transfer.
            out.transferFrom(in, 0, in.size());
        } catch (Throwable e) {
            e.printStackTrace();
            // Removes the partial target so no half-copied file is left behind.
            delete(to);
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e) {
            }
        }
        return true;
    }

    /**
     * 删除文件或目录
     *
     * @param file
     */
    public static void delete(File file) {
        // Deletes a file, or a whole directory tree including the directory itself.
        delete(file, false);
    }

    /**
     * 删除文件或目录；recursive=false时连同目录一起删除，recursive=true时只删除其中的文件，保留目录
     *
     * @param file      ：要删除的文件或者目录
     * @param recursive ：为true时保留目录，仅删除文件
     */
    public static void delete(File file, boolean recursive) {
        // Depth-first: children go first, then the directory unless recursive is true, which keeps
        // every folder and removes only files; delete(dir, true) on dir/a/b.txt removes b.txt but
        // keeps dir and dir/a. An unlistable directory is left untouched.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File child : files) {
                    delete(child, recursive);
                }
                if (!recursive) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 读取JAR中的二进制文件
     *
     * @param apk  ：JAR文件
     * @param path ：条目路径
     * @return ：读取到的二进制文件
     */
    public static byte[] readJarEntry(File apk, String path) {
        // Opens the apk as a jar just for this read and closes it in finally; null for a missing
        // file, an empty path, an absent entry or any read error.
        JarFile jar = null;
        try {
            if (apk != null && apk.exists() && !TextUtils.isEmpty(path)) {
                jar = new JarFile(apk);
                return readJarEntry(jar, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(jar);
        }
        return null;
    }

    public static byte[] readJarEntry(JarFile jar, String path) {
        try {
            if (jar != null && !TextUtils.isEmpty(path)) {
                // getJarEntry gives null for an absent entry, which the overload below turns into
                // a null result.
                return readJarEntry(jar, jar.getJarEntry(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] readJarEntry(JarFile jar, JarEntry entry) {
        byte[] bytes = null;
        try {
            if (jar != null && entry != null) {
                InputStream is = jar.getInputStream(entry);
                bytes = readBytes(is);
                closeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Reads to end of stream in 512-byte chunks; null on error, and the stream is left open for
     * the caller to close.
     */
    public static byte[] readBytes(InputStream is) {
        try {
            byte[] buffer = new byte[512];
            ByteArrayOutputStream bytesArray = new ByteArrayOutputStream();
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                bytesArray.write(buffer, 0, length);
            }
            return bytesArray.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decides whether an existing copy target may be kept instead of being overwritten.
     */
    public interface FileComparator {
        public boolean equals(File src, File dest);
    }
}
