/*
 * Turns the channel grid's visible cards into voice phrases and carries out the jump a recognized
 * phrase asks for. onPageEnter walks the visible range of the MineChannelAdapter and sorts card
 * data into videos, short-video clips, tags, featured videos and sport games. It then builds one
 * or two phrases per item with HomepageUriBuilder, each encoding a type and an index. The builders
 * keep the matching model lists in fields, and onJumpChannelByVoice reads type and index back from
 * the phrase JSON to pick the model and jump. Phrases must be rebuilt whenever the visible cards
 * change, and the listener stays registered from onPageEnter until onPageExit.
 */
package com.cyvenor.tv.channel.voice;

import android.content.Context;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.adapter.MineChannelAdapter;
import com.cyvenor.tv.channel.fragment.ChannelGridLayoutManager;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.channel.sports.util.SportGameHelper;
import com.cyvenor.tv.channel.sports.util.SportGameJumper;
import com.cyvenor.tv.loft.channel.adapter.CalendarAdapter;
import com.cyvenor.tv.loft.channel.adapter.LockerChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.VideoTopicAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.loft.channel.data.bean.TagModel;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsWrapperModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 频道页面语音管理类
 */
public class VoiceChannelController extends ChannelPageVoiceListener {
    //视频
    private final int typeVideo = 0;
    //短视频
    private final int typeShortVideo = 1;
    //切换标签
    private final int typeTag = 2;
    //精选视频
    private final int typeClips = 3;
    //体育
    private final int typeSport = 4;

    //视频
    private List<ChannelVideoModel> channelVideos = new ArrayList<>();
    //短视频视频
    private List<IShortVideoContent> shortVideos = new ArrayList<>();
    //标签
    private List<TagModel> tags = new ArrayList<>();
    //精选视频
    private List<ChannelVideoModel> pearVideos =new ArrayList<>();
    //赛事模块视频
    private List<SportGameBean> sportGames = new ArrayList<>();

    /**
     * Page id compared with pageId in onPageEnter to set the remote-control flag.
     */
    private final String CHANNEL_CODE = "57";


    public VoiceChannelController(Context context) {
        super(context);
    }


    /**
     * Same as buildChannelVideoTexts but for featured videos, tagged typeClips so that
     * onJumpChannelByVoice opens them with jumpShortVideo.
     */
    private List<String> buildPearVideoTexts(List<ChannelVideoModel> videos) {
        videos = new ArrayList<>(new HashSet(videos));
        pearVideos.clear();
        pearVideos.addAll(videos);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            ChannelVideoModel video = videos.get(i);
            if (video == null) {
                continue;
            }
            String name = video.getName();
            if (!StringUtils2.isEmpty(name)) {
                result.add(HomepageUriBuilder.buildPageUriDetailed(i, typeClips, video.getCornerNumber(), name, null));
            }
            name = video.getSubName();
            if (!StringUtils2.isEmpty(name)) {
                result.add(HomepageUriBuilder.buildPageUriDetailed(i, typeClips, video.getCornerNumber(), name, null));
            }
        }
        return result;
    }

    private List<String> buildChannelVideoTexts(List<ChannelVideoModel> videos) {
        // Duplicates are dropped through a HashSet, which also reorders the list. The stored
        // channelVideos is this same deduplicated list, so the index i written into each phrase is
        // the position onJumpChannelByVoice reads back. For example, videos A, B, A become two
        // stored entries, and each phrase index names one of that stored pair.
        videos = new ArrayList<>(new HashSet(videos));
        channelVideos.clear();
        channelVideos.addAll(videos);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            ChannelVideoModel video = videos.get(i);
            // A null entry gets no phrase but still holds its index, which keeps later indexes
            // aligned with channelVideos.
            if (video == null) {
                continue;
            }
            String name = video.getName();
            if (!StringUtils2.isEmpty(name)) {
                result.add(HomepageUriBuilder.buildPageUriDetailed(i, typeVideo, video.getCornerNumber(), name, null));
            }
            // The subtitle yields a second phrase with the same index, so speaking either the name
            // or the subtitle opens the same video.
            name = video.getSubName();
            if (!StringUtils2.isEmpty(name)) {
                result.add(HomepageUriBuilder.buildPageUriDetailed(i, typeVideo, video.getCornerNumber(), name, null));
            }
        }
        return result;
    }

    /**
     * Flattens every clip group into shortVideos. The index runs across all groups in the map's
     * iteration order, so the third item overall gets index 2 whichever group it belongs to.
     * shortVideos is filled in that same order.
     */
    private List<String> buildClipsTexts(HashMap<VideoClipsWrapperModel, String> videos) {
        List<String> result = new ArrayList<>();
        shortVideos.clear();
        int index = 0;
        for (VideoClipsWrapperModel videoClipsWrapperModel : videos.keySet()) {
            String moudleTitle = videos.get(videoClipsWrapperModel);
            int labelType = videoClipsWrapperModel.getCornerNumber();
            String name = "";
            for (int j=0;j<videoClipsWrapperModel.getModelList().size();j++) {
                // An item that is neither VideoListItemModel nor PearVideoItem keeps an empty name
                // but still gets a phrase and a slot in shortVideos.
                name = "";
                    shortVideos.add(videoClipsWrapperModel.getModelList().get(j));
                if (videoClipsWrapperModel.getModelList().get(j) instanceof VideoListItemModel) {
                    name = ((VideoListItemModel) videoClipsWrapperModel.getModelList().get(j)).getName();
                } else if(videoClipsWrapperModel.getModelList().get(j) instanceof PearVideoItem) {
                    name = ((PearVideoItem) videoClipsWrapperModel.getModelList().get(j)).getTitle();
                }
                // The module title goes along with the phrase; onJumpChannelByVoice reads it back
                // as module_title for this type.
                result.add(HomepageUriBuilder.buildPageUriDetailed(index++, typeShortVideo, labelType, name, moudleTitle));
            }
        }
        return result;
    }

    /**
     * Deduplicates the tags, appends a synthetic all tag that carries the first tag's channel id,
     * and stores the result in the tags field, so the all tag always has the last index. For
     * example, two distinct tags get indexes 0 and 1, and the all tag gets index 2.
     */
    private List<String> buildTagTexts(List<TagModel> tags) {
        tags = new ArrayList<TagModel>(new HashSet(tags));
        TagModel tagModel = new TagModel();

        if (tags.size() > 0) {
            tagModel.setChannelid(tags.get(0).getChannelid());
            tagModel.setTagName(AppContext.getContext().getString(R.string.channel_home_all));
            tags.add(tagModel);
        }
        this.tags = tags;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            result.add(HomepageUriBuilder.buildPageUri(i, typeTag, tags.get(i).getName()));
        }
        return result;
    }


    @Override
    public void onPageEnter() {
        // Without a list, or with any other adapter, nothing is collected or registered.
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof MineChannelAdapter)) {
            return;
        }

        MineChannelAdapter adapter = (MineChannelAdapter) recyclerView.getAdapter();

        List<ChannelVideoModel> videos = new ArrayList<>();
        List<TagModel> tags = new ArrayList<>();
        //<集锦数据,模块标题>
        HashMap<VideoClipsWrapperModel, String> clips = new HashMap<>();
        List<String> allSpeakContent = new ArrayList<>();
        List<ChannelVideoModel> pearVideos=new ArrayList<>();  //精选视频

        // sportGames is the only list cleared on every pass. The other four are replaced by their
        // builders, which run only when this pass found items of that kind.
        sportGames.clear();
        ChannelGridLayoutManager layoutManager = (ChannelGridLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // When one card fills the screen, the card before it is scanned too. For example, first =
        // last = 4 scans positions 3 and 4, while first = last = 0 scans only 0.
        if (lastVisibleItemPosition == firstVisibleItemPosition && firstVisibleItemPosition >= 1) {
            firstVisibleItemPosition = firstVisibleItemPosition - 1;
        }

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            CardItem cardItem = adapter.getItemAt(i);
            if (cardItem instanceof LockerChannelAdapter) {
                collectVideos((LockerChannelAdapter) cardItem, videos);
            } else if (cardItem instanceof CalendarAdapter) {
                collectSportGames((CalendarAdapter) cardItem, sportGames, videos);
            } else if (cardItem instanceof GridModuleAdapter) {
                GridModuleAdapter gridModuleAdapter = (GridModuleAdapter) cardItem;
                if (gridModuleAdapter.getDataList() != null && gridModuleAdapter.getDataList().size() > 0) {
                    for (int j = 0; j < gridModuleAdapter.getDataList().size(); j++) {
                        // Topic cards are checked first, so every item of such a card goes to the
                        // featured list whatever its type. Items of other grid cards are sorted by
                        // their own type.
                        if (cardItem instanceof VideoTopicAdapter) { //小主题
                            pearVideos.add((ChannelVideoModel)gridModuleAdapter.getDataList().get(j));
                        } else if (gridModuleAdapter.getDataList().get(j) instanceof ChannelVideoModel) {
                            videos.add((ChannelVideoModel) gridModuleAdapter.getDataList().get(j));
                        } else if (gridModuleAdapter.getDataList().get(j) instanceof VideoClipsWrapperModel) {
                            // Each clip group keeps the title of the module it came from, keyed by
                            // the group itself.
                            String moudleTitle = gridModuleAdapter.getModuleTitle();
                            clips.put((VideoClipsWrapperModel) gridModuleAdapter.getDataList().get(j), moudleTitle);
                        } else if (gridModuleAdapter.getDataList().get(j) instanceof TagModel) {
                            tags.add((TagModel) gridModuleAdapter.getDataList().get(j));
                        }
                    }
                }
            }
        }
        // Phrases are appended in a fixed order: videos, clip items, tags, featured videos, then
        // sport games. Each phrase carries its own type, so this order does not affect the lookup.
        if (videos.size() > 0) {
            allSpeakContent.addAll(buildChannelVideoTexts(videos));
        }
        if (clips.size() > 0) {
            allSpeakContent.addAll(buildClipsTexts(clips));
        }
        if (tags.size() > 0) {
            allSpeakContent.addAll(buildTagTexts(tags));
        }
        if (pearVideos.size()>0){
            allSpeakContent.addAll(buildPearVideoTexts(pearVideos));
        }
        // Each game gives a phrase for its title and one for its subtitle; the index is its place
        // in sportGames, which onJumpChannelByVoice reads for typeSport.
        for (int i = 0; i < sportGames.size(); i++) {
            SportGameBean game = sportGames.get(i);
            if (!StringUtils2.isEmpty(game.getTitle())) {
                allSpeakContent.add(HomepageUriBuilder.buildPageUri(i, typeSport, game.getTitle()));
            }
            if (!StringUtils2.isEmpty(game.getSubTitle())) {
                allSpeakContent.add(HomepageUriBuilder.buildPageUri(i, typeSport, game.getSubTitle()));
            }
        }
        // The parent's appendSpeakContent runs on the list for every flavor except the one
        // FlavorUtil.isXdzjFlavor reports.
        if (!FlavorUtil.isXdzjFlavor()) {
            appendSpeakContent(allSpeakContent);
        }
        //非频道页遥控器控制
        boolean isRcuBySquare = !CHANNEL_CODE.equals(pageId);
        // The listener is registered under 1001 before the phrases are pushed; onPageExit removes
        // it by the same key.
        VoiceServiceManager.registerVoiceListener("1001", "100101", this);
        VoiceServiceManager.updateUIController("1", allSpeakContent, isRcuBySquare, false);
    }


    private void collectVideos(LockerChannelAdapter cardItem, List<ChannelVideoModel> videos) {
        List<ChannelVideoModel> collectVideos = cardItem.getCurrentVideoList();
        if (collectVideos != null && collectVideos.size() > 0) {
            videos.addAll(collectVideos);
        }
    }

    /**
     * Splits a calendar card. Entries whose jump kind is a space contribute up to three sorted
     * games plus an all-games entry. All other entries are added to the caller's video list as
     * plain videos.
     */
    private void collectSportGames(CalendarAdapter cardItem, List<SportGameBean> sportGames, List<ChannelVideoModel> channelVideos) {
        List<ChannelVideoModel> SportGroup = cardItem.getCardList();
        if (SportGroup == null || SportGroup.size() <= 0) {
            return;
        }
        Map<Integer, List<SportGameBean>> sportsMap = cardItem.getSportsMap();
        for (int j = 0; j < SportGroup.size(); j++) {
            ChannelVideoModel cardItem1 = SportGroup.get(j);
            if (ChannelUtils.isSpace(cardItem1.getJumpKind())) {
                //筛选出空间比分数据
                if (sportsMap == null) {
                    continue;
                }
                // Games are looked up by the entry's position j in the card list, so the map has
                // to be keyed by that position.
                List<SportGameBean> allGameList = sportsMap.get(j);
                if (allGameList != null && allGameList.size() > 0) {
                    // For example, five games for a space give the first three in list order,
                    // sorted by date and time, then one all entry: four sportGames entries in
                    // total.
                    List<SportGameBean> topGames = allGameList.subList(0, Math.min(3, allGameList.size())); //获取前三场比赛
                    //将全部游戏按时间排序
                    List<SportGameBean> results = SportGameHelper.sortByDateAndTime(topGames);
                    for (int i = 0; i < results.size(); i++) {
                        results.get(i).setChannelJumpId(cardItem1.getJumpId());
                    }
                    // The all entry has only a jump id and a subtitle. It therefore yields just a
                    // subtitle phrase, and onJumpChannelByVoice sends it to the sports topic page.
                    SportGameBean allBean = new SportGameBean(); //末尾添加一个全部标签
                    allBean.setChannelJumpId(cardItem1.getJumpId());
                    allBean.setSubTitle(context.getResources().getString(R.string.channel_sports_all_game));
                    sportGames.addAll(results);
                    sportGames.add(allBean);
                }
            } else {
                channelVideos.add(cardItem1);
            }

        }
    }


    @Override
    public boolean onSwitchTabByVoice(String position) {
        return false;
    }

    /**
     * Decodes the phrase JSON: its type picks one of the lists onPageEnter filled, and its index
     * is a position in that list. An index past the end does nothing. Exceptions are printed, yet
     * the method returns true in every case.
     */
    @Override
    public boolean onJumpChannelByVoice(String position) {
        try {
            JSONObject jsonObject = new JSONObject(position);
            int type = jsonObject.getInt("type");
            int index = jsonObject.getInt("index");
            switch (type) {
                case typeVideo:
                    if (channelVideos != null && channelVideos.size() > index) {
                        ChannelVideoModel video = channelVideos.get(index);
                        ChannelJumpUtils.jumpToVodPlayer(video, context);
                    }
                    break;
                case typeShortVideo:
                    if (shortVideos != null && shortVideos.size() > index) {
                        String module_title=jsonObject.getString("module_title");
                        IShortVideoContent videoClipsWrapperModels = shortVideos.get(index);
                        ChannelJumpUtils.jumpShortVideoContent(videoClipsWrapperModels, module_title, context);
                    }
                    break;
                case typeTag:
                    if (tags != null && tags.size() > index) {
                        ChannelJumpUtils.jumpByTagModel(tags.get(index), context);
                    }
                    break;
                // Type -1 is accepted and does nothing.
                case -1:
                    if (!StringUtils2.isEmpty(pageId)) {
                    }
                    break;
                case typeSport:
                    if (sportGames != null && sportGames.size() > index) {
                        SportGameBean sportGameBean = sportGames.get(index);
                        String activityId = sportGameBean.getActivityId();
                        String cid = sportGameBean.getPartId();
                        String channelJumpId = sportGameBean.getChannelJumpId();
                        // A game with an activity id opens live play. Otherwise a part id opens
                        // on-demand play after ParseUtils.parseInt, and otherwise a jump id alone
                        // opens the sports topic page. A game with none of these does nothing.
                        if (!StringUtils2.isEmpty(activityId)) {//直播
                            SportGameJumper.jumpToLive(activityId);
                        } else if (!StringUtils2.isEmpty(cid)) {  //点播
                            SportGameJumper.jumpToVod(ParseUtils.parseInt(cid));
                        } else if (!StringUtils2.isEmpty(channelJumpId)) {//空间
                            ChannelVideoModel channelVideoModel = new ChannelVideoModel();
                            channelVideoModel.setJumpId(sportGameBean.getChannelJumpId());
                            ChannelJumpUtils.jumpSportsTopicPage(channelVideoModel);
                        }
                    }
                    break;
                case typeClips:
                    if (pearVideos != null && pearVideos.size() > index) {
                        ChannelVideoModel video = pearVideos.get(index);
                        ChannelJumpUtils.jumpShortVideo(video, context);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Without auto-scroll, a voice page-up or page-down moves the list by one view height,
     * negative for up.
     */
    @Override
    public boolean onPageUpAndDown(boolean isUp) {
        if (recyclerView == null) {
            return false;
        }
        if (isUp) {
            recyclerView.smoothScrollBy(0, -recyclerView.getHeight());
        } else {
            recyclerView.smoothScrollBy(0, recyclerView.getHeight());
        }
        return true;
    }

    @Override
    public void onPageExit() {
        VoiceServiceManager.unregisterVoiceListener("1001");
    }


}
