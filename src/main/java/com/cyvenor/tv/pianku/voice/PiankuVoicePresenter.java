/*
 * Voice-control bridge for the pianku page, registered under id 1005 as the page's voice listener
 * and as the filter popup's layer callback. It turns tags, hit docs and the two filter layers into
 * voice phrase URL lists and pushes them to VoiceServiceManager under the keys "0", "1" and "4".
 * Incoming voice commands are mapped back to list positions and forwarded to the activity, the
 * popup or a player jump. The URL lists and firstLoad are static, so they outlive an instance
 * until release clears them and updateVoiceData can push them again.
 */
package com.cyvenor.tv.pianku.voice;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.pianku.PiankuActivity;
import com.cyvenor.tv.pianku.R;
import com.cyvenor.tv.pianku.callback.LayerCallback;
import com.cyvenor.tv.pianku.http.bean.FLayerItem;
import com.cyvenor.tv.pianku.http.bean.HitDoc;
import com.cyvenor.tv.pianku.http.bean.PiankuConfigBean;
import com.cyvenor.tv.pianku.http.bean.SLayerItem;
import com.cyvenor.tv.pianku.http.bean.TLayerItem;
import com.cyvenor.tv.pianku.http.bean.Tag;
import com.cyvenor.tv.pianku.view.PiankuConfigTagPopWindow;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 语音筛选工具
 */
public class PiankuVoicePresenter implements LayerCallback ,IPageOperationVoiceListener{
    private PiankuActivity activity;
    private PiankuConfigTagPopWindow popWindow;
    private List<HitDoc> hitDocs = new ArrayList<>();
    private List<Tag> tags = new ArrayList<>();
    private List<FLayerItem> firstLayerItems = new ArrayList<>();
    private List<SLayerItem> secondLayerItems = new ArrayList<>();
    /**
     * Static lists shared by every instance; each list position must stay aligned with the index
     * baked into its URL.
     */
    private static List<String> hitDocVoiceUrls = new ArrayList<>();
    private static List<String> tagVoiceUrls = new ArrayList<>();
    private static List<String> filterItemVoiceUrls = new ArrayList<>();
    private static List<String> filterTabVoiceUrls = new ArrayList<>();
    private static String searchTitleName;
    private static String filterTitleName;
    /**
     * Makes the first updateVoiceData call after class load or after release a no-op.
     */
    private static boolean firstLoad = true;
    
    /**
     * Private; instances come from create, which also decides whether one exists at all.
     */
    private PiankuVoicePresenter(PiankuActivity activity) {
        this.activity = activity;
        this.popWindow = this.activity.getTagConfigWindow();
        if(popWindow != null){
            popWindow.setFilterWindowVoiceListener(this);
        }
        VoiceServiceManager.registerVoiceListener("1005", this);
        searchTitleName = activity.getResources().getString(R.string.search_title_name);
        filterTitleName = activity.getResources().getString(R.string.filter_title_name);
    }

    /**
     * Returns null outside the CH flavor, so every caller has to null-check the presenter.
     */
    public static PiankuVoicePresenter create(PiankuActivity activity) {
        if (FlavorUtil.isCHFlavor()) {
            return new PiankuVoicePresenter(activity);
        } else {
            return null;
        }
    }

    /**
     * Later calls wipe the service's voice data and push the stored tag and hit-doc lists again;
     * the filter lists are not pushed here.
     */
    public static void updateVoiceData() {
        if(firstLoad){
            firstLoad = false;
            return;
        }

        VoiceServiceManager.clearVoiceData();
        if (tagVoiceUrls != null && tagVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("0", tagVoiceUrls, true, false);
        }
        if (hitDocVoiceUrls != null && hitDocVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController("1", hitDocVoiceUrls, true, false);
        }
    }

    /**
     * Tag i gets key index "i" even when an earlier tag was null, so keys match list positions;
     * two entries follow with keys "-1" and "-2", e.g. three tags give keys 0, 1, 2, -1, -2 and
     * five URLs.
     */
    public void updateTagVoice(List<Tag> tags) {
        if (tags == null) {
            return;
        }
        this.tags.clear();
        this.tags.addAll(tags);
        tagVoiceUrls.clear();
        try {
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag != null) {
                    tagVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(String.valueOf(i), tag.getTagName(), "1005"));
                }
            }
            //添加搜索和筛选入口
            tagVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(String.valueOf(-1), searchTitleName, "1005"));
            tagVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl(String.valueOf(-2), filterTitleName, "1005"));
            // The push is inside the try, so an exception while building URLs means nothing is
            // pushed for this call.
            VoiceServiceManager.updateUIController("0", tagVoiceUrls, true, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With loadMore the new docs are appended and URLs rebuilt for the whole list, e.g. 20 loaded
     * plus 10 more gives 30 URLs with indexes 0 to 29, matching the hitDocs positions read in
     * onJumpChannelByVoice.
     */
    public void updateHitDocVoice(List<HitDoc> hitDocs, boolean loadMore) {
        if (hitDocs == null) {
            return;
        }
        if (!loadMore) {
            this.hitDocs.clear();
        }
        this.hitDocVoiceUrls.clear();
        this.hitDocs.addAll(hitDocs);
        try {
            for (int i = 0; i < this.hitDocs.size(); i++) {
                HitDoc hitDoc = this.hitDocs.get(i);
                if (hitDoc != null) {
                    this.hitDocVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl("hit_doc", i, hitDoc.getTitle(), 0, "1005"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        VoiceServiceManager.updateUIController("1", this.hitDocVoiceUrls, false, false);
    }

    /**
     * 更新第一层级数据
     * @param piankuConfigBean
     */
    public void updateFirstLayer(PiankuConfigBean piankuConfigBean) {
        // A null or empty config returns early and keeps the previous first-layer data; these URLs
        // are pushed only by onLayerShow and onLayerItemChanged.
        if (piankuConfigBean == null || piankuConfigBean.getItems() == null || piankuConfigBean.getItems().size() <= 0) {
            return;
        }
        firstLayerItems.clear();
        filterTabVoiceUrls.clear();
        firstLayerItems.addAll(piankuConfigBean.getItems());
        // filter_tab phrases are registered only when there are at least two first-layer items.
        // firstLayerItems now holds a copy of the config bean's items.
        if (firstLayerItems.size() > 1) {
            for (int i = 0; i < firstLayerItems.size(); i++) {
                FLayerItem item = firstLayerItems.get(i);
                filterTabVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl("filter_tab", i, item.getFstlvlName(), 0, "1005"));
            }
        }
    }

    /**
     * 更新二级层级数据
     * @param secondLayers
     */
    public void updateSecondLayer(List<SLayerItem> secondLayers) {
        // Each tag URL carries its group index i and tag index j, which come back as key_index and
        // key_sub_index in onJumpChannelByVoice; nothing is pushed from here.
        if (secondLayers == null) {
            return;
        }
        secondLayerItems.clear();
        secondLayerItems.addAll(secondLayers);
        filterItemVoiceUrls.clear();
        try {
            for (int i = 0; i < secondLayerItems.size(); i++) {
                SLayerItem layerItem = secondLayerItems.get(i);
                if (layerItem != null && layerItem.getItems() != null) {
                    for (int j = 0; j < layerItem.getItems().size(); j++) {
                        TLayerItem item = layerItem.getItems().get(j);
                        if (item != null) {
                            filterItemVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl("filter_item", i, item.getTagName(), j, "1005"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 切换到对应的筛选Tab
     * @param key_index tab的index
     */
    @Override
    public  boolean onSwitchTabByVoice(String key_index) {
        // Non-integer keys return false.
        if(!StringUtils2.isIntegerString(key_index)){
           return false;
        }
        int index = Integer.parseInt(key_index);
        // The negative keys from updateTagVoice always pass the size check; a non-negative index
        // must be below tags.size, and after release a null activity makes every call return
        // false.
        if(activity != null && index < tags.size()){
            if(index == -1){
                // 搜索
                activity.focusSearchAndOpen();
            }else if(index == -2){
                // 筛选
                activity.focusFilterAndOpen();
            }else{
                // 其他分类
                activity.scrollTagToPosition(index);
            }
            return true;
        }
        return false;
    }

    /**
     * 选择元素跳转频道（播放视频）
     * @param record_json json数据，必须包含1.item_type 2。key_index 3.key_sub_index
     */
    @Override
    public  boolean onJumpChannelByVoice(String record_json) {
        try {
            // Malformed JSON or a missing item_type, key_index or key_sub_index throws
            // JSONException, which is caught below and gives false.
            JSONObject jsonObject = new JSONObject(record_json);
            String item_type = jsonObject.getString("item_type");
            int key_index = jsonObject.getInt("key_index");
            int key_sub_index = jsonObject.getInt("key_sub_index");
            switch (item_type){
                case "hit_doc":
                    // 点击hitdoc
                    gotoPlayPage(hitDocs.get(key_index));
                    break;
                case  "filter_tab":
                    // 点击第一层级的选项
                    if(popWindow !=null && popWindow.isShowing() && key_index < firstLayerItems.size() && key_index >= 0){
                        popWindow.selectCategory(key_index);
                    }
                    break;
                case  "filter_item":
                    // 点击第二层级的选项
                    if(popWindow !=null && popWindow.isShowing() && key_index < secondLayerItems.size() && key_index >= 0){
                        SLayerItem layerItem = secondLayerItems.get(key_index);
                        popWindow.selectTag(key_index, secondLayerItems.get(key_index), key_sub_index);
                    }
                    break;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到播放页
     * @param hitDoc
     */
    private void gotoPlayPage(HitDoc hitDoc) {
        // A null doc produces no jump.
        if (hitDoc == null) {
            return;
        }
        String clipId = hitDoc.getClipId();
        String playPartId = hitDoc.getPlayPartId();
        //clipId和playPartId都为空则不能跳转
        if (StringUtils2.isStringEmpty(clipId) && StringUtils2.isStringEmpty(playPartId)) {
            Logger.d("PianKuVoiceDataPresenter",">>>>gotoPlayPage clipId and playPartId is null");
            return;
        }
        VodJumpParams params=new VodJumpParams();
        int clipId_params=-1;
        // A non-numeric id stays -1.
        if(StringUtils2.isNumber(hitDoc.getClipId())){
            clipId_params=Integer.parseInt(hitDoc.getClipId());
        }

        int playPartId_params=-1;
        if(StringUtils2.isNumber(hitDoc.getPlayPartId())){
            playPartId_params=Integer.parseInt(hitDoc.getPlayPartId());
        }

        // The ic value picks which ids are sent: "0" clip and part, "1" clip only, "2" clipId as
        // pllid plus part, "3" part only; any other ic jumps with just the title. E.g. ic "2",
        // clipId "123", playPartId "x" gives pllid 123 and partId -1.
        if("0".equals(hitDoc.getIc())){
            params.setClipId(clipId_params);
            params.setPartId(playPartId_params);
        }else if("1".equals(hitDoc.getIc())){
            params.setClipId(clipId_params);
        }else if("2".equals(hitDoc.getIc())){
            params.setPllid(clipId_params);
            params.setPartId(playPartId_params);
        }else if("3".equals(hitDoc.getIc())){
            params.setPartId(playPartId_params);
        }
        params.setTitile(hitDoc.getSubtitle());
        TvAppJumper.jump(params);
    }

    /**
     * 进行页面翻页操作
     * @param key_action up
     */
    @Override
    public  boolean onPageUpAndDown(boolean key_action) {
        // Returns whatever the activity reports, or false once release has cleared the activity.
        if(activity != null){
            return activity.scrollVideoList(key_action);
        }
        return false;
    }

    /**
     * Clears the static lists and resets firstLoad so a later instance starts fresh, and drops the
     * activity so callbacks that still arrive return false.
     */
    public void release() {
        activity = null;
        firstLoad = true;
        tagVoiceUrls.clear();
        hitDocVoiceUrls.clear();
        filterItemVoiceUrls.clear();
        filterTabVoiceUrls.clear();
        VoiceServiceManager.unregisterVoiceListener("1005");
    }

    @Override
    public void onLayerShow() {
        // Tab URLs go first and item URLs after them, both pushed together under key "4" when the
        // filter layer opens.
        List<String> filterVoiceUrls = new ArrayList<>();
        filterVoiceUrls.addAll(filterTabVoiceUrls);
        filterVoiceUrls.addAll(filterItemVoiceUrls);
        VoiceServiceManager.updateUIController("4", filterVoiceUrls, false, false);
    }

    @Override
    public void onLayerHide() {
        // 语音筛选浮层收起
        VoiceServiceManager.updateUIController("4", null, false, false);
    }

    @Override
    public void onLayerItemChanged(FLayerItem item) {
        // Rebuilds the second-layer URLs for the newly chosen first-layer item; they are pushed
        // now only if the popup is visible, otherwise the next onLayerShow pushes them.
        if(item != null){
            updateSecondLayer(item.getItems());
        }
        if(popWindow != null && popWindow.isShowing()){
            // 更新筛选tab语音提示
            List<String> filterVoiceUrls = new ArrayList<>();
            filterVoiceUrls.addAll(filterTabVoiceUrls);
            filterVoiceUrls.addAll(filterItemVoiceUrls);
            VoiceServiceManager.updateUIController("4", filterVoiceUrls, false, false);
        }
    }

    @Override
    public boolean onPageVoiceStop() {
        return false;
    }
}
