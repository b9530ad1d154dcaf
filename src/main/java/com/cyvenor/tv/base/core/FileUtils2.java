/*
 * File helpers for an Android app. They resolve files under the internal cache, the external
 * cache, a shared download folder and the app's files dir; read and write text and serialized
 * objects; list a folder by age; delete trees without recursion; report free space; inflate
 * compressed bytes; and pack files into a zip stream. Most methods print IO errors and return
 * null, -1 or an empty result instead of throwing, while the object read/write methods and
 * ensureParentDir declare their exceptions. The directory getters create missing folders as a side
 * effect, so calling them changes the disk.
 */
package com.cyvenor.tv.base.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.cyvenor.tv.base.core.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作
 * 
 */
public class FileUtils2 {

    public static boolean enabled;

    /**
     * 获得cache目录文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static File getCacheFile(final Context context, final String fileName) {

        File dir = context.getCacheDir();

        // getCacheDir can return null, and in that case no File is built.
        if (dir == null) {
            return null;
        }

        // Only the folder is created; the returned file itself is not created.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(context.getCacheDir(), fileName);
        return file;
    }

    /**
     * 获得外存cache目录文件
     *
     * @param context
     * @param fileName
     * @return
     */
    public static File getExternalCacheFile(final Context context, final String fileName) {

        // Null when external storage is not mounted; getExternalCacheDir is called twice and
        // repeats its state check and folder creation each time.
        if (getExternalCacheDir(context) == null) {
            return null;
        }
        File file = new File(getExternalCacheDir(context), fileName);
        return file;
    }

    public static File getCacheDir(Context context) {
        if (context == null) {
            return null;
        }

        File dir = context.getCacheDir();
        if (dir == null) {
            return null;
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getExternalCacheDir(Context context) {

        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // The folder is built by hand under the storage root as Android/data/<package name>/cache
        // and is created if absent.
        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + context.getPackageName() + "/cache/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得下载缓存目录
     *
     * @param context
     * @return
     */
    public static File getDownloadDir(final Context context) {
        // Unlike the other getters, a null context throws here instead of returning null.
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // This is a shared folder under the storage root, not one scoped to the package.
        File dir = new File(Environment.getExternalStorageDirectory(), "/mgtv/download/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获得下载缓存文件
     *
     * @param context
     * @param t       文件名
     */
    public static File getDownloadFile(final Context context, final String t) {
        // Null when external storage is not mounted.
        if (getDownloadDir(context) == null) {
            return null;
        }
        return new File(getDownloadDir(context), t);
    }

    /**
     * 创建文件
     */
    public static File createFile(String path) {
        // The File is returned even if creation failed; the exception is only printed.
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static String readFile(String file) {
        String line = null;
        StringBuilder content = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            while ((line = reader.readLine()) != null) {
                // Every line gets CRLF appended, and the final trim removes the last one along
                // with any outer whitespace: lines "a" and "b" become "a\r\nb\r\n" and then
                // "a\r\nb". A missing or unreadable file yields "".
                content.append(line).append("\r\n");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(reader);
        }
        return content.toString().trim();
    }

    // 写入文件
    public static void writeFile(String content, String path) {
        // Empty content is rejected too, so this method cannot write an empty file.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(path)) {
            throw new NullPointerException("file content or path is empty");
        }
        // 用于写字节到mPath中去
        FileOutputStream outputStream = null;
        File f = new File(path);
        // The content goes to a temporary file that replaces the old file only once fully
        // written, so a failed write keeps the old content.
        File tmp = new File(path + ".tmp");
        // 得到要存放文件的文件夹的对象
        File fileParent = new File(f.getParent());
        // 如果没这个文件夹则创建
        if (!fileParent.exists()) {
            // Parent folders are created first so the temp file can be created beside the target.
            fileParent.mkdirs();
        }
        try {
            // 创建文件
            tmp.createNewFile();
            // 将文件赋予之FileOutputStream
            outputStream = new FileOutputStream(tmp);
            // 将字符串转化为byte类型
            byte[] bytesContent = content.getBytes();
            // The bytes come from getBytes(), so the platform default charset decides the
            // encoding.
            outputStream.write(bytesContent);
            // Closing before the rename makes sure every byte is in the temp file and the handle
            // is released before the file is moved; the close in finally is then a second,
            // harmless close.
            outputStream.close();
            // renameTo reports failure by returning false, so the result is turned into an
            // IOException to reach the cleanup in catch.
            if (!tmp.renameTo(f)) {
                throw new IOException("rename failed: " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial temp file. The exception is not rethrown, so callers get no
            // signal that the write failed.
            tmp.delete();
        } finally {
            IoUtils.close(outputStream);
        }
    }

    public static Object readInternalObject(String objectName) throws Exception {
        // The name is resolved against the app's internal files dir, which is obtained through
        // AppContext.
        return readObject(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + objectName);
    }

    public static Object readObject(String objectName) throws Exception {
        File file = new File(objectName);
        if (!file.exists()) {
            // A missing path is first created as an empty file, with parent folders, so the
            // FileInputStream below does not fail with FileNotFoundException.
            createFile(file);
        }

        FileInputStream fis = new FileInputStream(file);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } finally {
            // Closing the ObjectInputStream also closes fis; closing fis again has no effect.
            IoUtils.close(ois);
            IoUtils.close(fis);
        }
    }

    /**
     * Each call replaces the whole file with one serialized object; a non-Serializable object
     * makes writeObject throw, and the exception reaches the caller.
     */
    public static void writeInternalObject(Object o, String objectName) throws Exception {
        // 写入到应用地data/data/com.package.name/files目录下
        File file = new File(AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + objectName);
        if (!file.exists()) {
            createFile(file);
        }
        FileOutputStream fos = new FileOutputStream(file);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(fos);

            oos.writeObject(o);
            oos.flush();
            // The explicit closes inside try let close errors reach the caller; the closes in
            // finally cover the paths where writing threw first.
            oos.close();
            fos.close();
        } finally {
            IoUtils.close(oos);
            IoUtils.close(fos);
        }
    }

    /**
     * 按时间排序（从早到晚）
     *
     * @return
     */
    public static File[] listFilesByTime(String path) {
        // Null for a missing path, a non-directory, an unreadable folder or an empty one; callers
        // must check for null, not an empty array.
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }

        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            return null;
        }

        // Sorts ascending by lastModified, so the oldest file comes first.
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareFiles((File) object1, (File) object2);
            }

            public int compareFiles(File file1, File file2) {
                // The sign of the long difference is returned instead of casting it to int, which
                // would truncate it: a difference of 4294967296 ms cast to int is 0 and would
                // wrongly count the files as equal.
                long diff = file1.lastModified() - file2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return files;
    }

    /**
     * Creates missing parent folders and then the empty file; IO errors are only printed.
     */
    private static void createFile(File file) {
        if (file == null) {
            return;
        }

        try {
            String path = file.getParent();
            File targetFile = new File(path);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(final String path) {
        // A null or empty path is ignored.
        if (StringUtils2.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * Iterative depth-first delete. Each FileNode is one stack frame holding a folder's child
     * listing and an index that counts down; the loop descends into the last unvisited child,
     * deletes leaves and emptied folders, then returns to the parent and decrements its index. For
     * a folder D with files a and b: D starts at index 2, b is deleted and D drops to 1, a is
     * deleted and D drops to 0, then D is deleted, and its null parent ends the loop.
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }

        HashSet<String> pathSet = new HashSet<String>();
        FileNode curNode = new FileNode(null, file);

        while (curNode != null) {

            // Every node's absolute path is recorded the first time the loop reaches it.
            pathSet.add(curNode.getPath());

            // dir
            if (curNode.hasChildren()) {
                File child = curNode.nextChild();
                // already visited
                if (pathSet.contains(child.getAbsolutePath())) {
                    curNode.skipChild();
                    continue;
                }
                // descend into the child
                curNode = new FileNode(curNode, child);
            } else {
                // Delete failures are ignored, so a folder whose child could not be removed stays
                // on disk.
                curNode.deleteIfExists(); // remove file or empty dir
                if (curNode.getParent() != null) {
                    // Decrementing the parent's index marks this child as done, so the parent
                    // moves on to its next child.
                    curNode.getParent().skipChild(); // remove it later
                }
                curNode = curNode.getParent();
            }
        }
    }

    /**
     * One frame of the explicit stack used by deleteRecursively, linking each node to the node
     * that descended into it.
     */
    private static class FileNode {
        /** The file */
        private final File file;

        /** The parent of this node */
        private final FileNode parent;

        /** The children of this node -- only used for directories */
        private final File[] children;

        /** The index of the next available child */
        private int index;

        public FileNode(FileNode parent, File file) {
            this.parent = parent;
            this.file = file;

            // Children are listed once, when the node is built, so files added afterwards are not
            // seen. A null listing gives index 0, and the folder is treated as empty and deleted
            // directly.
            if (file.isDirectory()) {
                // this is a dir, so we ask for its children
                children = file.listFiles();
                // the index starts at children.length and decreases until
                // we've deleted them all
                index = children != null ? children.length : 0;
            } else {
                // no children
                children = null;
                // index should never be read in this case but just in case...
                index = 0;
            }
        }

        public FileNode getParent() {
            return parent;
        }

        public boolean hasChildren() {
            return index > 0;
        }

        public String getPath() {
            return file.getAbsolutePath();
        }

        /**
         * Returns the next available child of this node.
         */
        public File nextChild() {
            // Note that the children are returned in the opposite of
            // normal order -- we do this so that when we later call
            // index-- , we won't skip any children
            return children[index - 1];
        }

        public void deleteIfExists() {
            if (file.exists()) {
                file.delete();
            }
        }

        public void skipChild() {
            index--;
        }
    }

    /**
     * Free bytes on external storage minus a 2 MiB reserve, or -1 when storage is not mounted or
     * StatFs fails; the result goes negative when less than 2 MiB is free.
     */
    public static long getExternalAvailableSize() {
        long ret = -1;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File pathFile = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(pathFile.getPath());
                // 获取单个数据块的大小(Byte)
                long blockSize = sf.getBlockSize();
                // 空闲的数据块的数量
                long freeBlocks = sf.getAvailableBlocks();
                // 返回SD卡空闲大小
                ret = freeBlocks * blockSize;
                // For example, 1000 free blocks of 4096 bytes give 4,096,000 bytes, minus
                // 2,097,152 leaves 1,998,848.
                ret = ret - 2 * 1024 * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same calculation as getExternalAvailableSize, applied to the internal data partition; there
     * is no mount check here.
     */
    public static long getDataAvailableSize() {
        long ret = -1;
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getAbsolutePath());
            // Both int results are widened to long on assignment, so their product is computed in
            // long and cannot overflow int.
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            ret = availCount * blockSize;
            ret = ret - 2 * 1024 * 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Decompresses zlib data with a default Inflater. Null or empty input returns null; on any
     * failure the input array itself is returned unchanged.
     */
    public static byte[] inflateBytes(byte[] unCompressedbytes) {
        if (unCompressedbytes == null || unCompressedbytes.length <= 0) {
            return null;
        }
        byte[] bytes = unCompressedbytes;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(bytes);
        // The buffer starts at the input length and grows as inflated chunks of up to 1024 bytes
        // are appended.
        ByteArrayOutputStream o = new ByteArrayOutputStream(bytes.length);
        byte[] buf = new byte[1024];
        try {
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Zero output while the stream is unfinished and wants more input or a preset
                // dictionary means no further progress is possible; without this check the loop
                // would spin forever.
                if (i == 0 && !decompresser.finished()
                        && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                o.write(buf, 0, i);
            }
            bytes = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() frees the Inflater's native memory and is reached on the failure path too, because
        // the catch does not return.
        decompresser.end();
        return bytes;
    }

    /**
     * 压缩文件
     *
     * @param outputStream 输出文件
     * @param files        需要压缩的文件
     * @param zipFileName  压缩包文件名，格式如：datacache.zip，传null则使用压缩文件名
     * @param zipExtraFile 是否有其他需要加入的文件
     */
    public static void zipFiles(final OutputStream outputStream, final List<File> files, final String zipFileName, final File zipExtraFile) {
        // A null stream or an empty file list returns without writing anything.
        if (outputStream == null || files == null || files.size() <= 0) {
            return ;
        }

        String zipFileNameStr = zipFileName;
        // With no name given, the entry takes the first file's name; a null first file aborts the
        // call.
        if (StringUtils2.isEmpty(zipFileName)) {
            File mainFile = files.get(0);
            if (mainFile == null) {
                return ;
            }
            zipFileNameStr = mainFile.getName();
        }

        long st = System.currentTimeMillis();
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(outputStream);
            // Every listed file is written into this single entry, one after another, so the
            // archive holds their concatenation under one name.
            zipOutputStream.putNextEntry(new ZipEntry(zipFileNameStr)); // 要与解压文件名相同
            for (final File file : files) {
                byte[] buf = new byte[1024 * 2];
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    int len;
                    while ((len = fileInputStream.read(buf)) != -1) {
                        zipOutputStream.write(buf, 0, len);
                    }
                } finally {
                    IoUtils.close(fileInputStream);
                }
            }
            if (zipExtraFile != null) {
                // putNextEntry closes the previous entry, so the extra file becomes a second,
                // separate entry.
                zipOutputStream.putNextEntry(new ZipEntry(zipExtraFile.getName()));
                byte[] buf = new byte[1024 * 2];
                FileInputStream fileInputStream = new FileInputStream(zipExtraFile);
                int len;
                while ((len = fileInputStream.read(buf)) != -1) {
                    zipOutputStream.write(buf, 0, len);
                }
                fileInputStream.close();
            }

            // Closes whichever entry is open last, the extra file's entry if one was given.
            zipOutputStream.closeEntry();

            long ut = System.currentTimeMillis() - st;
            Logger.d("FileUtils", "压缩完成，耗时：" + ut + " ms");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the ZipOutputStream finishes the archive and also closes the caller's
            // outputStream.
            IoUtils.close(zipOutputStream);
        }
    }

    /**
     * 确认文件所在的路径存在，必要时会创建多级文件夹
     *
     * @param file
     * @throws IOException
     */
    public static void ensureParentDir(File file) throws IOException {
        // Only the parent folder is ensured; the file itself is not created. A failed mkdirs
        // becomes an IOException.
        if (file != null && !file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                throw new IOException("create file path failed");
            }
        }
    }

    /**
     * 判断某个文件是否存在
     *
     * @param file
     * @return
     */
    public static boolean fileExists(File file) {
        // A null file counts as not existing.
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * 判断某个文件路径是否存在
     *
     * @param path
     * @return
     */
    public static boolean pathExists(String path) {
        // A null or empty path counts as not existing.
        if (!StringUtils2.isEmpty(path)) {
            if (!new File(path).exists()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
