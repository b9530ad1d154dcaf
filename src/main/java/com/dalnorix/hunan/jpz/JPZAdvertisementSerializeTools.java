/*
 * Turns a list of ad positions into boot advertisement entries, registers each with
 * JPZBootAdvertTools, and writes its file into the app's files directory on a background thread.
 * Video ads first ask ServerApiManager for a play URL and download the stream from the success
 * callback, image ads are fetched straight from their URLs, and text ads are written from memory.
 * Each file name is an MD5 hash plus an extension, and that name under a fixed absolute prefix is
 * stored in the entry so provider readers can find the file. After all positions are handled, the
 * list is serialized and both provider URIs are notified.
 */
package com.dalnorix.hunan.jpz;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cytezo.uploadlogo.UploadBootAdTools;
import com.cyvenor.tv.base.core.IoUtils;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AdInfos;
import com.dalnorix.core.domain.AdPosEntity;
import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.domain.Video;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.hunan.App;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayTask;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class JPZAdvertisementSerializeTools {
    /**
     * Created on the first call to i() and reused afterwards.
     */
    private static JPZAdvertisementSerializeTools tools;
    /**
     * Built from the package name when the class loads, so App.getInstance() must already be set;
     * files are written by openFileOutput under the same bare name that follows this prefix.
     */
    private static final String PUBPATH = "/data/data/"+App.getInstance().getPackageName()+"/files/";
    /**
     * Shared counter that chains entries: each one takes the current value as id, increments it
     * and stores the new value as next, so three entries get id 0 with next 1, id 1 with next 2,
     * and id 2 with next 3. It is not reset between setBootAdvert calls.
     */
    private int index = 0;

    private JPZAdvertisementSerializeTools(){}

    private void downloadVideo(AdInfos posInfo,Video video,AdInfos adInfos){

        // The entry is registered before any download starts, so it lists a path whose file may
        // not exist yet; type 0 marks video and duration stays 0.
        BootAdvertContentProviderEntity entity = new BootAdvertContentProviderEntity();
        entity.setId(index);
        index++;
        entity.setName(posInfo.getName());
        entity.setAlpha(posInfo.getIamgeAdList().getAlpha());
        entity.setScale(posInfo.getIamgeAdList().getScale());
        entity.setNext(index);
        entity.setType(0);
        entity.setDuration(0);
        entity.setText("");
        final String videoId = video.getVideoId();
        String fileName = getFileName(videoId) + ".ts";
        entity.setPath(PUBPATH+fileName);
        JPZBootAdvertTools.i().addData(entity);
                // Picks the play-URL request by AppFuncCfg.enableNewVideoAuth(); both listeners
                // rebuild the same .ts name from the video id so the download lands at the path
                // stored above.
                if(!AppFuncCfg.enableNewVideoAuth()){

                    ServerApiManager.i().ApiRequestVideoPlay(video.getVideoId(), video.getVideoType(), "", "", 0, "", "", "", "", "", "",
                            new ApiRequestVideoPlayTaskListener(videoId));
                }else{
                    ServerApiManager.i().ApiRequestVideoPlayV2(video.getVideoId(), video.getVideoType(), "", "", "", 0, "", "", "", "", "", "",
                            new ApiRequestVideoPlayV2TaskListener(videoId));
                }
    }

    /**
     * Inner, not static, so the callbacks can reach the outer instance's getFileName and
     * videoSerializer.
     */
    class ApiRequestVideoPlayV2TaskListener implements SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener{
        private String videoId;
        public ApiRequestVideoPlayV2TaskListener(String videoId){
            this.videoId = videoId;
        }
        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,PlayInfoV2 playInfo) {
            // Recomputes the exact name used in downloadVideo, since only the video id is carried
            // into this listener.
            String fileName = getFileName(videoId) + ".ts";
            videoSerializer(playInfo.playUrl, fileName);
        }
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error){
        }
    }
    class ApiRequestVideoPlayTaskListener implements SccmsApiRequestVideoPlayTask.ISccmsApiRequestVideoPlayTaskListener{
        private String videoId;
        public ApiRequestVideoPlayTaskListener(String videoId){
            this.videoId = videoId;
        }
        @Override
        public void onSuccess(ServerApiTaskInfo taskInfo,PlayInfo playInfo) {
            String fileName = getFileName(videoId) + ".ts";
            videoSerializer(playInfo.playUrl, fileName);
        }
        @Override
        public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error){
        }
    }

    private String getFileName(String url){//取md5作为文件名，直接放在files目录下
        String hash = GeneralUtils.MD5(url);
        return hash;
    }

    /**
     * Decodes the bytes with the platform default charset and hashes the resulting text, so
     * str.getBytes() gives the same hash as hashing str for ordinary text.
     */
    private String getFileName(byte[] bytes){
        String hash = GeneralUtils.MD5(new String(bytes));
        return hash;
    }

    public static JPZAdvertisementSerializeTools i(){
        if(tools == null)
            tools = new JPZAdvertisementSerializeTools();
        return tools;
    }

    /**
     * Same download as imageDownloader, plus an upload of the saved file once the copy completes.
     */
    private void imageDownload(final String imageUrl,final String imgName,final String path){
        new Thread(){
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    URL url = new URL(imageUrl);
                    URLConnection connection = url.openConnection();
                    in = connection.getInputStream();
                    byte[] bytes = new byte[2048];
                    out = App.getInstance().openFileOutput(imgName,Context.MODE_WORLD_READABLE);
                    int i = 0;
                    // read returns -1 at end of stream and only the i bytes just read are written,
                    // so a 5000-byte image is copied as 2048, 2048 and 904 bytes.
                    while ((i = in.read(bytes)) != -1) {
                        out.write(bytes, 0, i);
                    }
                    out.close();
                    in.close();
                    // Reached only when the whole copy succeeded; any IOException skips the
                    // upload.
                    UploadBootAdTools.uploadimage(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }

            }
        }.start();

    }

    private void imageDownloader(final String imageUrl,final String imgName){
        new Thread(){
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    URL url = new URL(imageUrl);
                    URLConnection connection = url.openConnection();
                    in = connection.getInputStream();
                    byte[] bytes = new byte[2048];
                    out = App.getInstance().openFileOutput(imgName,Context.MODE_WORLD_READABLE);
                    int i = 0;
                    while ((i = in.read(bytes)) != -1) {
                        out.write(bytes, 0, i);
                    }
                    out.close();
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }

            }
        }.start();
    }

    /**
     * Notifies the two paths the provider's matcher serves, so observers of either can query
     * again.
     */
    private void notifyBootAdvertChanged () {
        App.getInstance().getContentResolver().notifyChange(Uri.parse("content://com.rallerel.market.provider/advertisement/boot/meta"),null);
        App.getInstance().getContentResolver().notifyChange(Uri.parse("content://com.rallerel.market.provider/advertisement/boot/data"),null);
    }

    /**
     * Writes the whole text in a single write on its own thread, into a .txt file named by the
     * hash of the text.
     */
    private void textSerializer(final byte[] data,final String fname){
        new Thread(){
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    out = App.getInstance().openFileOutput(fname, Context.MODE_WORLD_READABLE);
                    out.write(data);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(out);
                }
            }
        }.start();

    }

    /**
     * Streams the play URL into the named file with a 4096-byte buffer on a new thread.
     */
    private void videoSerializer(final String url,final String fname){

        new Thread(){
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    URL url1 = new URL(url);
                    URLConnection connection = url1.openConnection();
                    in = connection.getInputStream();
                    byte[] bytes = new byte[4096];
                    out = App.getInstance().openFileOutput(fname,Context.MODE_WORLD_READABLE);
                    int i = 0;
                    while ((i = in.read(bytes)) != -1) {
                        out.write(bytes, 0, i);
                    }
                    out.close();
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }

            }
        }.start();

    }

    public void setBootAdvert(ArrayList<AdPosEntity> adPosEntities){
        // A null or empty list returns at once, with no serialization and no change notification.
        if(adPosEntities == null || adPosEntities.size() <= 0)
            return;
        for (AdPosEntity adPosEntity:adPosEntities){

            AdInfos posInfo = adPosEntity.getInfo();
            if(posInfo.hasVideoAdvert()){
                for(Video video:posInfo.getVideoAdList().getVideos()){
                    downloadVideo(posInfo, video, posInfo);
                }

            }
            if(posInfo.hasImageAdvert()){
                ArrayList<String> list = posInfo.getIamgeAdList().getImageUrls();
                for(String str:list){
                    // An empty URL is skipped; the remaining URLs and positions are still
                    // handled.
                    if(TextUtils.isEmpty(str))
                        continue;
                    BootAdvertContentProviderEntity entity = new BootAdvertContentProviderEntity();
                    entity.setId(index);
                    index++;
                    entity.setName(posInfo.getName());
                    entity.setAlpha(posInfo.getIamgeAdList().getAlpha());
                    entity.setScale(posInfo.getIamgeAdList().getScale());
                    entity.setNext(index);
                    // Type 1 marks an image; its display time comes from the image list's
                    // interval.
                    entity.setType(1);
                    entity.setDuration(posInfo.getIamgeAdList().getInterval());
                    entity.setText("");
                    String fileName = getFileName(str.getBytes()) + ".png";
                    if(str.contains(".") && !str.substring(str.lastIndexOf(".")).contains("/")){
                        fileName = getFileName(str.getBytes()) + str.substring(str.lastIndexOf("."));
                    }
                    entity.setPath(PUBPATH + fileName);
                    JPZBootAdvertTools.i().addData(entity);
                    imageDownloader(str, fileName);
                }
                //JPZGD_PND设备：首张图片另外下载到本地，并上传为开机图片
                if(DeviceInfo.isJPZGD_PND()&&list!=null&&list.size()>0&&!TextUtils.isEmpty(list.get(0))){
                    String path3 = list.get(0);
                    if(TextUtils.isEmpty(path3)){
                    }
                    // Registers a second entry, with its own id, for the first URL already handled
                    // in the loop above.
                    BootAdvertContentProviderEntity advertContentProviderEntity = new BootAdvertContentProviderEntity();
                    advertContentProviderEntity.setId(index);
                    index++;
                    advertContentProviderEntity.setName(posInfo.getName());
                    advertContentProviderEntity.setAlpha(posInfo.getIamgeAdList().getAlpha());
                    advertContentProviderEntity.setScale(posInfo.getIamgeAdList().getScale());
                    advertContentProviderEntity.setNext(index);
                    advertContentProviderEntity.setType(1);
                    advertContentProviderEntity.setDuration(posInfo.getIamgeAdList().getInterval());
                    advertContentProviderEntity.setText("");
                    // Without an extension in the URL this copy is saved as .bmp, apart from the
                    // .png written by the loop; with one, both names are identical.
                    String fileName = getFileName(path3.getBytes())+".bmp";
                    if(path3.contains(".") && !path3.substring(path3.lastIndexOf(".")).contains("/")){
                        fileName = getFileName(path3.getBytes()) + path3.substring(path3.lastIndexOf("."));
                    }
                    advertContentProviderEntity.setPath(PUBPATH+fileName);
                    JPZBootAdvertTools.i().addData(advertContentProviderEntity);
                    // The absolute path is passed as well, for the upload that follows the
                    // download.
                    imageDownload(path3,fileName,PUBPATH+fileName);
                }
            }
            if(posInfo.hasTextAdvert()){
                for(String str:posInfo.getTextAdList().getTexts()){
                    BootAdvertContentProviderEntity entity = new BootAdvertContentProviderEntity();
                    entity.setId(index);
                    index++;
                    entity.setName(posInfo.getName());
                    entity.setAlpha(posInfo.getTextAdList().getAlpha());
                    entity.setScale(posInfo.getTextAdList().getScale());
                    entity.setNext(index);
                    // Type 2 marks text; the text goes into the entry itself and into its .txt
                    // file.
                    entity.setType(2);
                    entity.setDuration(posInfo.getTextAdList().getInterval());
                    entity.setText(str);
                    String fileName = getFileName(str.getBytes())+".txt";
                    entity.setPath(PUBPATH+fileName);
                    JPZBootAdvertTools.i().addData(entity);
                    textSerializer(str.getBytes(),fileName);
                }
            }
        }
    // Runs once per call after every position is processed; the notification follows at once,
    // without waiting for the download threads started above.
    JPZBootAdvertTools.i().serializeList();
        notifyBootAdvertChanged();
    }

}
