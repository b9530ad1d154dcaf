/*
 * Voice-control bridge for the rank page, registered under id 1006 as its voice listener. It turns
 * rank tabs and rank videos into voice phrase URL lists pushed under keys "0" and "1", and maps
 * voice commands back to tab selection, video selection with a player jump, or list scrolling. The
 * URL lists and firstLoad are static and shared across instances; resetVoiceData re-pushes them
 * after the first call, and release clears them.
 */
package com.cyvenor.tv.pianku.voice;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.pianku.RankActivity;
import com.cyvenor.tv.pianku.http.bean.RankDataBean;
import com.cyvenor.tv.pianku.http.bean.RankVideo;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 排行榜排行语音提示
 */
public class RankVoicePresenter  implements IPageOperationVoiceListener {
    private RankActivity activity;
    private List<RankVideo> videos = new ArrayList<>();
    private List<RankDataBean> rankData = new ArrayList<>();
    /**
     * Static lists whose positions match the indexes baked into their URLs and the rankData and
     * videos positions.
     */
    private static List<String> videoVoiceUrls = new ArrayList<>();
    private static List<String> tabVoiceUrls = new ArrayList<>();
    private static boolean firstLoad = true;
    
    private RankVoicePresenter(RankActivity activity) {
        this.activity = activity;
        VoiceServiceManager.registerVoiceListener("1006", this);
    }

    /**
     * Returns null outside the CH flavor, so callers must null-check.
     */
    public static RankVoicePresenter create(RankActivity activity) {
        if (FlavorUtil.isCHFlavor()) {
            return new RankVoicePresenter(activity);
        } else {
            return null;
        }
    }

    /**
     * The first call after class load or release only clears firstLoad; later calls wipe the
     * service data and push the stored tab and video lists again.
     */
    public static void resetVoiceData(){
        if(firstLoad){
            firstLoad = false;
            return;
        }
        VoiceServiceManager.clearVoiceData();
        if (tabVoiceUrls != null && tabVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("0", tabVoiceUrls, true, false);
        }
        if (videoVoiceUrls != null && videoVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("1", videoVoiceUrls, false, false);
        }
    }

    public void updateTabVoice(List<RankDataBean> rankData) {
        if (rankData == null) {
            return;
        }
        this.rankData.clear();
        this.tabVoiceUrls.clear();
        this.rankData.addAll(rankData);
        try {
            for (int i = 0; i < this.rankData.size(); i++) {
                RankDataBean tag = this.rankData.get(i);
                if (tag != null) {
                    // Tab i gets key "i" even after a null entry, so keys keep matching rankData
                    // positions.
                    tabVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(String.valueOf(i), tag.getCtxt(), "1006"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The push sits after the catch, so any URLs built before an exception are still pushed.
        VoiceServiceManager.updateUIController("0", tabVoiceUrls, true, false);
    }

    public void updateVideoVoice(List<RankVideo> videos) {
        if (videos == null) {
            return;
        }
        // Replaces the video list on each call; there is no append mode here.
        this.videos.clear();
        this.videoVoiceUrls.clear();
        this.videos.addAll(videos);
        try {
            for (int i = 0; i < this.videos.size(); i++) {
                RankVideo video = this.videos.get(i);
                if (video != null) {
                    videoVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl(i, video.getVideo_subtile(), "1006"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VoiceServiceManager.updateUIController("1", videoVoiceUrls, false, false);
    }

    /**
     * 切换到对应的排行榜Tab
     * @param key_index tab的index
     */
    @Override
    public  boolean onSwitchTabByVoice(String key_index) {
        if(!StringUtils2.isIntegerString(key_index)){
            return false;
        }
        int index = Integer.parseInt(key_index);
        // The range check runs before the activity check, so an out-of-range index returns false
        // even while the activity is alive.
        if(index < 0 || index >= rankData.size()){
            return false;
        }
        if(activity != null){
            activity.selectTag(index, rankData.get(index));
            return true;
        }
        return false;
    }

    /**
     * 选择元素跳转频道（播放视频）
     * @param record_json json数据，必须包含 key_index
     */
    @Override
    public  boolean onJumpChannelByVoice(String record_json) {
        try {
            JSONObject jsonObject = new JSONObject(record_json);
            // A missing key_index throws JSONException, and an index outside videos makes
            // videos.get throw; both are caught and give false.
            int key_index = jsonObject.getInt("key_index");
            if(activity != null){
                activity.selectVideo(key_index);
            }
            // The video is marked selected in the activity before the jump is made.
            gotoPlayPage(videos.get(key_index));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到播放页
     * @param video
     */
    private void gotoPlayPage(RankVideo video) {
        if (video == null) {
            return;
        }
        int collection_id=video.getCollection_id();
        int videoid=video.getVideoid();
        // collection_id和videoid都为空则不能跳转
        if (collection_id <= 0  && videoid <= 0) {
            Logger.d("RankVoiceDataPresenter",">>>>gotoPlayPage collection_id and videoid is null");
            return;
        }
        VodJumpParams params=new VodJumpParams();
        // Type 1 jumps by videoid as part id and every other type by collection_id as clip id;
        // when that id is not positive, the other one is used.
        if(videoid > 0 && (video.getType() == 1 || collection_id <= 0)){
            params.setPartId(videoid);
        }else{
            params.setClipId(collection_id);
        }
        params.setTitile(video.getVideo_subtile());
        TvAppJumper.jump(params);
    }

    /**
     * 进行上下滚动操作
     * @param key_action up
     */
    @Override
    public  boolean onPageUpAndDown(boolean key_action) {
        // Returns false once release has cleared the activity.
        if(activity != null){
            return activity.scrollVideos(key_action);
        }
        return false;
    }

    /**
     * Clears the static lists and resets firstLoad so the next instance starts fresh, then
     * unregisters the 1006 listener.
     */
    public void release() {
        activity = null;
        tabVoiceUrls.clear();
        videoVoiceUrls.clear();
        firstLoad = true;
        VoiceServiceManager.unregisterVoiceListener("1006");
    }

    @Override
    public boolean onPageVoiceStop() {
       // Always reports false.
       return false;
    }
}
