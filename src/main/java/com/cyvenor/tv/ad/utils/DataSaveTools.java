/*
 * Caches boot ad data on disk: the ad result as a JSON file, downloaded images in an image
 * directory, and a shared-preferences map from task id to cached file path. updateBootAdJson and
 * getBootAdJson write and read the JSON. downloadImg fills the image cache and records each file
 * through saveCacheInfo, and deleteInvalidBootAdCache removes entries whose task id matches no ad
 * URL in a newer result. New files go where getCacheFilePath points, external storage first and
 * internal storage only when external has less than 50 MB free. Reads check external first, then
 * internal.
 */
package com.cyvenor.tv.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.ad.http.bootbean.BootAdBean;
import com.cyvenor.tv.ad.http.bootbean.BootAdResult;
import com.cyvenor.tv.ad.library.baseutil.ContextProvider;
import com.cyvenor.tv.ad.library.baseutil.FileUtils;
import com.cyvenor.tv.ad.library.baseutil.IOUtils;
import com.cyvenor.tv.ad.library.baseutil.SharedPreferenceUtils;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.ThreadUtils;
import com.cyvenor.tv.ad.library.baseview.AdPxScaleCalculator;
import com.cyvenor.tv.ad.library.imageloader.baseimage.ImageLoader;
import com.cyvenor.tv.ad.library.imageloader.baseimage.LoaderEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

public class DataSaveTools {

    private static final String TAG = "AdDataSaveTools";

    /**
     * Keys in this preferences file are task ids and values are absolute paths of cached files.
     */
    private static final String BOOT_AD_CACHE_SHARED_PREF_FILE_NAME = "mgtv_ad_union_boot";//开机广告缓存视频或图片下载地址SharedPreference名称
    private static final String BOOT_AD_CACHE_JSON_FILE_NAME = "mgtv_ad_union_bootAd.json";//开机广告cache目录json文件名
    private static final String BOOT_AD_CACHE_IMG_DIR_NAME = "/mgtv_ad_union_imgDownloader";//开机广告图片cache目录文件名
    private static final String BOOT_AD_CACHE_VIDEO_DIR_NAME = "/mgtv_ad_union_m3u8Downloader";//开机广告视频cache目录文件名

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; a storage area with less free space is not used for new
     * cache files.
     */
    private static final long MIN_SPACE_SIZE = 50 * 1024 * 1024;

    /**
     * 更新cachePath下开机广告json
     *
     * @param bootAdResult
     */
    public static void updateBootAdJson(BootAdResult bootAdResult) {
        // Deletes the copy in both locations before writing, so a stale copy in the other location
        // cannot be read back by getBootAdJson, which tries external first.
        Context context = ContextProvider.getApplicationContext();
        FileUtils.deleteFile(FileUtils.getExternalCacheFile(context, BOOT_AD_CACHE_JSON_FILE_NAME));
        FileUtils.deleteFile(FileUtils.getInternalCacheFile(context, BOOT_AD_CACHE_JSON_FILE_NAME));

        String cachePath = getCacheFilePath(BOOT_AD_CACHE_JSON_FILE_NAME);
        // With neither storage having 50 MB free nothing is written, and since both old copies are
        // gone getBootAdJson will return null.
        if (StringUtils.equalsNull(cachePath)) {
            return;
        }
        try {
            FileUtils.write(JSON.toJSONString(bootAdResult), cachePath);
        } catch (Exception e) {
            // A failed write deletes the file at cachePath so a truncated JSON is not parsed
            // later.
            e.printStackTrace();
            FileUtils.deleteFile(cachePath);
        }
    }

    /**
     * 删除开机广告图片缓存文件和视频缓存文件
     */
    public static void deleteBootAdCache() {
        Context context = ContextProvider.getApplicationContext();
        // Removes both cache directories and the JSON file from both storage roots, then clears
        // the path map.
        String[] bootAdCacheFileDirNames = new String[]{BOOT_AD_CACHE_IMG_DIR_NAME, BOOT_AD_CACHE_VIDEO_DIR_NAME, BOOT_AD_CACHE_JSON_FILE_NAME};
        for (String dirName : bootAdCacheFileDirNames) {
            FileUtils.deleteFile(FileUtils.getExternalCacheFile(context, dirName));
            FileUtils.deleteFile(FileUtils.getInternalCacheFile(context, dirName));
        }
        deleteCacheInfoFile();
    }

    /**
     * 删除无效的广告文件
     */
    public static void deleteInvalidBootAdCache(BootAdResult bootAdResult) {
        // Each key is a task id stored by saveCacheInfo. It is kept only if it equals the id
        // derived from some ad URL in the new result. A null result or null data list leaves
        // deleteFlag true, so every entry is removed. Example: the cache holds ids A and B and the
        // new URLs map to B and C; A's file and entry are deleted, B stays.
        Map<String, ?> cacheMap = SharedPreferenceUtils.getAll(BOOT_AD_CACHE_SHARED_PREF_FILE_NAME);
        if (cacheMap == null || cacheMap.size() <= 0) {
            return;
        }
        Set<String> set = cacheMap.keySet();
        for (String taskId : set) {
            if (StringUtils.equalsNull(taskId)) {
                continue;
            }
            //检查taskId是否存在于当前json文件中，不存在则删除缓存文件
            boolean deleteFlag = true;
            if (bootAdResult != null && bootAdResult.getData() != null) {
                for (BootAdBean bootAdBean : bootAdResult.getData()) {
                    if (taskId.equals(DataUtils.getTaskIdByUrl(bootAdBean.getUrl()))) {
                        deleteFlag = false;
                        break;
                    }
                }
            }
            // Only String values are treated as paths; an entry with any other value is left
            // untouched.
            if (deleteFlag && cacheMap.get(taskId) instanceof String) {
                String filePath = (String) cacheMap.get(taskId);
                deleteVideoOrImg(filePath);
                deleteCacheInfo(taskId);
            }
        }
    }

    /**
     * 删除该cache文件
     *
     * @param cacheFilePath
     */
    private static void deleteVideoOrImg(String cacheFilePath) {
        if (StringUtils.equalsNull(cacheFilePath)) {
            return;
        }
        // A .jpg path is deleted as a single file, an .m3u8 path takes its whole parent directory
        // with it, and any other suffix leaves the file on disk.
        if (cacheFilePath.endsWith(DataUtils.IMG_SUFFIX_JPG)) {
            FileUtils.deleteFile(cacheFilePath);
        } else if (cacheFilePath.endsWith(DataUtils.VIDEO_URL_EXT_M3U8)) {
            FileUtils.deleteFile(new File(cacheFilePath).getParentFile());
        }
    }

    /**
     * 获取开机广告数据BootAdResult
     *
     * @return
     */
    public static BootAdResult getBootAdJson() {
        Context context = ContextProvider.getApplicationContext();
        // The internal copy is read only when the external one is missing or fails to parse.
        BootAdResult bootAd = getBootAdJson(FileUtils.getExternalCacheFile(context, BOOT_AD_CACHE_JSON_FILE_NAME));
        if (bootAd == null) {
            bootAd = getBootAdJson(FileUtils.getInternalCacheFile(context, BOOT_AD_CACHE_JSON_FILE_NAME));
        }
        return bootAd;
    }

    /**
     * 获取开机广告文件
     *
     * @param file
     * @return
     */
    private static BootAdResult getBootAdJson(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            String json = FileUtils.read(file.getAbsolutePath());
            BootAdResult bootAdResult = JSON.parseObject(json, BootAdResult.class);
            return bootAdResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 保存缓存info
     *
     * @param taskId
     * @param filePath
     */
    public static void saveCacheInfo(String taskId, String filePath) {
        if (StringUtils.equalsNull(taskId)) {
            return;
        }
        SharedPreferenceUtils.put(BOOT_AD_CACHE_SHARED_PREF_FILE_NAME, taskId, filePath);
    }

    /**
     * 删除缓存信息文件
     */
    public static void deleteCacheInfoFile() {
        SharedPreferenceUtils.clearFile(BOOT_AD_CACHE_SHARED_PREF_FILE_NAME);
    }

    /**
     * 删除单个缓存信息
     *
     * @param taskId
     */
    public static void deleteCacheInfo(String taskId) {
        // Clears one entry by storing a null path through saveCacheInfo.
        saveCacheInfo(taskId, null);
    }

    /**
     * 获取缓存信息
     *
     * @param taskId
     * @return
     */
    public static String getCacheInfo(String taskId) {
        // Returns null for an empty task id or for a key that is not in the map.
        if (StringUtils.equalsNull(taskId)) {
            return null;
        }
        return SharedPreferenceUtils.getString(BOOT_AD_CACHE_SHARED_PREF_FILE_NAME, taskId, null);
    }

    /**
     * 获取开机广告视频缓存路径
     *
     * @return
     */
    public static String getBootAdCacheVideoPath() {
        return getCacheFilePath(BOOT_AD_CACHE_VIDEO_DIR_NAME);
    }

    /**
     * 下载并保存开机图片广告和背景
     *
     * @param context
     * @param url     开机图片广告或图片背景的url地址
     * @param taskId
     */
    public static void downloadImg(Context context, String url, String taskId) {
        if (StringUtils.equalsNull(url) ||
                StringUtils.equalsNull(taskId)) {
            return;
        }
        String cacheFilePath = getCacheFilePath(BOOT_AD_CACHE_IMG_DIR_NAME);
        if (StringUtils.equalsNull(cacheFilePath)) {
            return;
        }
        File saveFile = new File(cacheFilePath, taskId + DataUtils.IMG_SUFFIX_JPG);
        // An existing file named after this task id counts as already cached, so no download is
        // queued.
        if (saveFile.exists()) {
            return;
        }
        // The download goes to ThreadUtils' single-thread runner because saveBitmap fetches the
        // bitmap synchronously.
        ThreadUtils.startRunInSingleThread(new Runnable() {
            @Override
            public void run() {
                saveBitmap(context, url, taskId, saveFile);
            }
        });

    }

    /**
     * 下载图片并保存
     *
     * @param context   context
     * @param url       图片地址
     * @param taskId    taskId
     * @param saveFile  本地保存的文件
     */
    private static void saveBitmap(Context context, String url, String taskId, File saveFile) {
        // Caps the decoded size at the 1920x1080 design size times the screen scale factors; a
        // width scale of 0.5 gives at most 960 pixels wide.
        float scaleWidth = AdPxScaleCalculator.getInstance().getWidthScale() * 1920;// 加载图片的最大宽度
        float scaleHeight = AdPxScaleCalculator.getInstance().getHeightScale() * 1080;//加载图片的最大高度
        //这里是同步去拿bitmap
        Bitmap bitmap = ImageLoader.get().getImageBitmap(LoaderEnum.GLIDE, context, url, (int) scaleWidth, (int) scaleHeight);
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        //文件保存路径 创建文件架构
        try {
            // If the parent directories cannot be created, nothing is written or recorded.
            FileUtils.makeFilePath(saveFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            out = new FileOutputStream(saveFile);
            // Writes JPEG at quality 100. The path is recorded only after compress and flush
            // return without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            saveCacheInfo(taskId, saveFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeStream(out);
        }
    }

    /**
     * 获取缓存文件夹路径，先返回sd卡的路径，sd卡空间不够，用手机内部存储空间路径，再不够返回null
     *
     * @param dirName
     * @return
     */
    private static String getCacheFilePath(String dirName) {
        return getCacheFilePath(dirName, MIN_SPACE_SIZE);
    }

    /**
     * 获取缓存文件夹路径，先返回sd卡的路径，sd卡空间不够，用手机内部存储空间路径，再不够返回null
     *
     * @param dirName
     * @return
     */
    private static String getCacheFilePath(String dirName, long space) {
        // Returns the external path when its free space is at least space, otherwise the internal
        // path if internal meets the same bound, otherwise null. Example: with 30 MB free
        // externally and 200 MB internally, the internal path is returned.
        Context context = ContextProvider.getApplicationContext();
        long externalSpareQuantity = FileUtils.getExternalStorageSpareQuantity();
        File cacheFile = null;
        if (externalSpareQuantity >= space) {//sd卡空间足够
            cacheFile = FileUtils.getExternalCacheFile(context, dirName);
        } else {
            long internalSpareQuantity = FileUtils.getDataSpareQuantity();
            if (internalSpareQuantity >= space) {//手机内部存储空间足够
                cacheFile = FileUtils.getInternalCacheFile(context, dirName);
            }
        }
        return cacheFile == null ? null : cacheFile.getAbsolutePath();
    }


}
