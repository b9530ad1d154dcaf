/*
 * Fetches EPG data for one package (categories, channel lists, play bills and replay
 * recommendations) by building ApiTask objects from a params object and a SAX parser and queueing
 * them on the application's DownLoadService. Replies come back as Messages on mHandler, or on a
 * CategoryCallBack's own handler for per-category channel loading. Each reply goes to the callback
 * stored by the most recent request of that kind. Each request kind keeps its latest task id, so
 * an older reply whose arg2 no longer matches is dropped. Channel loading always runs in order:
 * categories first, then channels for the root category or for each category in turn.
 */
package com.dalnorix.hunan.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.CategoryItem;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MediaAssetsInfo;
import com.dalnorix.core.domain.PlayBillRecommendStrut;
import com.dalnorix.core.domain.PlayBillStruct;
import com.dalnorix.core.domain.UserAuth;
import com.dalnorix.core.epgapi.params.GetFilmItemParams;
import com.dalnorix.core.epgapi.params.GetMediaAssetsInfoParams;
import com.dalnorix.core.epgapi.params.GetPlayBillParams;
import com.dalnorix.core.epgapi.params.GetPlayBillRecommendParams;
import com.dalnorix.core.parser.sax.GetFilmItemSAXParser;
import com.dalnorix.core.parser.sax.GetMediaAssetsInfoSAXParser;
import com.dalnorix.core.parser.sax.GetPlayBillRecommendSAXParser;
import com.dalnorix.core.parser.sax.GetPlayBillSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.interfaces.CallBackable;

import java.util.ArrayList;
import java.util.List;

public final class PlayBillService {
    private static final String TAG = PlayBillService.class
            .getSimpleName();

    /**
     * Every channel request asks for one page of up to 1000 items from offset 0. In
     * CategoryCallBack this value is also used as the task's message number.
     */
    private static final int PAGE_SIZE = 1000;

    /**
     * Each callback field holds the listener of the latest request of its kind; a new request
     * replaces it, and replies are delivered only to whoever holds it at that moment.
     */
    private CallBackable<List<CategoryItem>> mCategoryCallback;
    private CallBackable<List<FilmListItem>> mChannelCallBack;
    private CallBackable<List<PlayBillStruct>> mPlayBillCallBack;
    private CallBackable<List<PlayBillRecommendStrut>> mPlayBillRecommendCallBack;
    private CallBackable<UserAuth> mAuthCallBack;

    /**
     * Package whose categories and channels are requested; changing it affects only requests made
     * afterwards.
     */
    private String packageId;

    /**
     * Taken from the App once in the constructor; when null, the request methods queue nothing and
     * so no callback ever fires for them.
     */
    private DownLoadService mDownLoadService;
    /**
     * Identifies the current channel-loading chain; CategoryCallBack's handler ignores replies
     * once this no longer points at it, so a newer getAllChannels or getAllChannelsFromGroup call
     * stops an older chain.
     */
    private CallBackable<List<CategoryItem>> privateCategoryCallback;

    /**
     * Category id used by OldCategoryCallback for the root channel request; set by
     * processCategroyData, so it only holds a value after a category reply has arrived.
     */
    private String rootCategorid;

    /**
     * The context's application context is cast to App to reach the task service, so it must
     * belong to an App.
     */
    public PlayBillService(Context context, String packageId) {
        mDownLoadService = ((App) context.getApplicationContext())
                .getTaskService();
        this.packageId = packageId;
    }

    /**
     * Task ids of pending requests, 0 when none; mHandler compares each reply's arg2 with these to
     * discard replies from superseded tasks.
     */
    int taskIdCategoryMediaAsset;
    int taskIdGetUserAuth;
    private int taskIdGetPlayBillRecommend;
    private int taskIdGetFilmItemList;
    int taskIdGetPlayBill;
    /**
     * Refilled by processCategroyData and passed by reference to the category callback, so the
     * callback works on this very list object.
     */
    private List<CategoryItem> categoryItems = new ArrayList<CategoryItem>();

    /**
     * Replaces any pending category request: the old task is cancelled before the new one is
     * queued, and the new id is recorded so only its reply passes the arg2 check.
     */
    private void addTaskOfCategoryMediaAsset(String packageId) {
        GetMediaAssetsInfoParams api = new GetMediaAssetsInfoParams(packageId);
        GetMediaAssetsInfoSAXParser<MediaAssetsInfo> parser = new GetMediaAssetsInfoSAXParser<MediaAssetsInfo>(packageId);
        ApiTask task = new ApiTask();
        task.setApi(api);
        task.setParser(parser);
        task.setHandler(mHandler);
        task.setMessageNumber(MESSAGE_GET_CATEGORY_ITEM);
        if (mDownLoadService != null) {
            // 取消掉旧任务再添加
            if (taskIdCategoryMediaAsset != 0) {
                mDownLoadService.cancelApiTask(taskIdCategoryMediaAsset);
                taskIdCategoryMediaAsset = 0;
            }
            taskIdCategoryMediaAsset = mDownLoadService.addTask(task);
        }
    }

    /**
     * Cancels and zeroes only the user-auth, play-bill and category task ids; recommend and
     * channel tasks are not touched here.
     */
    public void cancelTasks() {

        if (taskIdGetUserAuth != 0) {
            App.getInstance().getTaskService()
                    .cancelApiTask(taskIdGetUserAuth);
            taskIdGetUserAuth = 0;
        }
        if (taskIdGetPlayBill != 0) {
            App.getInstance().getTaskService()
                    .cancelApiTask(taskIdGetPlayBill);
            taskIdGetPlayBill = 0;
        }
        if (taskIdCategoryMediaAsset != 0) {
            App.getInstance().getTaskService()
                    .cancelApiTask(taskIdCategoryMediaAsset);
            taskIdCategoryMediaAsset = 0;
        }

    }

    /**
     * Message numbers set on each ApiTask and switched on in mHandler; they must stay distinct
     * across all request kinds that share mHandler.
     */
    private static final int MESSAGE_GET_CATEGORY_ITEM = 100;
    private static final int MESSAGE_GET_FILM_ITEM_LIST = 101;
    private static final int MESSAGE_GET_USER_AUTH = 103;

    // 回看推荐
    private static final int MESSAGE_REQUEST_PLAYBILL_RECOMMEND = 104;

    private static final int MESSAGE_REUSLT_PLAYBILL = 102;

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the service
     * and every callback below runs on that thread.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(
                android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_CATEGORY_ITEM:
                    // arg2 carries the id of the task that produced the reply; if a newer request
                    // has replaced the stored id, this reply is stale and skipped.
                    if (taskIdCategoryMediaAsset != msg.arg2) {
                        Logger.e(TAG,"drop useless CategoryMediaAsset");
                        break;
                    }
                    Logger.i(TAG,"MESSAGE_GET_CATEGORY_ITEM obj:" + msg.obj);
                    // A null obj or a missing category list is the failure signal, and arg1 is forwarded as the error code.
                    if (msg.obj == null || ((MediaAssetsInfo) msg.obj).cList == null) {
                        if (mCategoryCallback != null)
                            mCategoryCallback.getDataFailed("获取分类失败！", msg.arg1);
                    } else {
                        processCategroyData((MediaAssetsInfo) msg.obj);
                    }
                    break;
                // Only the reply to the latest root-channel request is delivered.
                case MESSAGE_GET_FILM_ITEM_LIST:
                    if (taskIdGetFilmItemList != msg.arg2) {
                        Logger.e(TAG,"drop useless FilmItemList");
                        break;
                    }
                    Logger.i(TAG,"MESSAGE_GET_FILM_ITEM_LIST obj:" + msg.obj);
                    if (msg.obj == null) {
                        if (mChannelCallBack != null)
                            mChannelCallBack.getDataFailed("获取频道失败！", msg.arg1);
                    } else {
                        processChannelData((FilmItem) msg.obj);
                    }
                    break;
                // Play-bill replies: a null obj means failure with arg1 as the code, otherwise the
                // parsed list goes straight to the callback.
                case MESSAGE_REUSLT_PLAYBILL:
                    if (taskIdGetPlayBill != msg.arg2) {
                        Logger.e(TAG,"drop useless GetPlayBill");
                        break;
                    }
                    Logger.i(TAG,"MESSAGE_REUSLT_PLAYBILL obj:" + msg.obj);
                    if (msg.obj == null) {
                        if (mPlayBillCallBack != null)
                            mPlayBillCallBack.getDataFailed("获取节目单失败!", msg.arg1);
                    } else {
                        processPlayBillData((List<PlayBillStruct>) msg.obj);
                    }
                    break;

                // User-auth replies deliver the parsed UserAuth, or arg1 as the error code when
                // obj is null.
                case MESSAGE_GET_USER_AUTH:
                    if (taskIdGetUserAuth != msg.arg2) {
                        Logger.e(TAG,"drop useless GetUserAuth");
                        break;
                    }
                    if (msg.obj != null) {
                        UserAuth obj = (UserAuth) msg.obj;
                        mAuthCallBack.getDataSuccess(obj);
                    } else {
                        mAuthCallBack.getDataFailed("没有请求到权限信息", msg.arg1);
                    }

                    break;

                // Recommend replies follow the same rule: a stale arg2 is dropped, and a null obj
                // is a failure carrying arg1.
                case MESSAGE_REQUEST_PLAYBILL_RECOMMEND:
                    if (taskIdGetPlayBillRecommend != msg.arg2) {
                        Logger.e(TAG,"drop useless playbillrecommend");
                        break;
                    }
                    Logger.i(TAG,"MESSAGE_RESULT_PLAYBILL_RECOMMEND obj:" + msg.obj);
                    if (msg.obj == null) {
                        if (mPlayBillRecommendCallBack != null)
                            mPlayBillRecommendCallBack.getDataFailed("获取回看推荐失败", msg.arg1);
                    } else {
                        processPlayBillRecommendData((List<PlayBillRecommendStrut>) msg.obj);
                    }
            }

        }

    };

    /**
     * A null cList is reported as a failure by mHandler before this runs. rootCategorid starts as the
     * package's category_id. The replay-recommend entry is never added to the list.
     */
    private void processCategroyData(MediaAssetsInfo data) {
        if (data.cList != null) {
            // Cleared before refilling, so a repeated category request replaces the list rather
            // than appending to it.
            categoryItems.clear();
            rootCategorid = data.category_id;
            for (int i = 0; i < data.cList.size(); i++) {
                if (!"回看推荐列表".equals(data.cList.get(i).name)) {
                    CategoryItem categoryItem = data.cList.get(i);
                    // rootid取全部频道下的id
                    if(AppFuncCfg.FUNCTION_REPLAY_DEFAULT_ROOT_CATEGORY && "全部频道".equals(categoryItem.name) && !TextUtils.isEmpty(categoryItem.id)){
                        rootCategorid = categoryItem.id;
                        Logger.i(TAG, "processCategroyData rootCategorId="+rootCategorid);
                    }
                    categoryItems.add(categoryItem);
                }
            }
            // Called even when the filtered list is empty; CategoryCallBack handles that case by
            // falling back to the root channel request.
            if (mCategoryCallback != null) {
                mCategoryCallback.getDataSuccess(categoryItems);
            }
        }
    }

    /**
     * Handles the root channel reply: every channel is labelled with the all-channels category
     * name, because the single root request carries no category of its own. A null filmList is
     * passed on as null.
     */
    private void processChannelData(FilmItem filmItem) {
        List<FilmListItem> data = filmItem.filmList;
        //给默认频道列表添加名字
        if (filmItem.filmList != null) {
            for(FilmListItem item:filmItem.filmList){
                item.categoryName="全部频道";
            }
        }
        if (mChannelCallBack != null)
            mChannelCallBack.getDataSuccess(data);
    }

    private void processPlayBillData(List<PlayBillStruct> data) {
        if (mPlayBillCallBack != null)
            mPlayBillCallBack.getDataSuccess(data);
    }

    private void processPlayBillRecommendData(List<PlayBillRecommendStrut> data) {
        if (mPlayBillRecommendCallBack != null) {
            mPlayBillRecommendCallBack.getDataSuccess(data);
        }
    }

    /**
     *
     * @param callBack
     *            回调接口
     */
    public void getCategoryItems(CallBackable<List<CategoryItem>> callBack) {
        mCategoryCallback = callBack;
        addTaskOfCategoryMediaAsset(packageId);
    }

    /**
     * Loads all channels in one request: categories are fetched first, then OldCategoryCallback
     * requests the channels under rootCategorid. Zeroing taskIdGetFilmItemList first makes a reply
     * from an earlier root request fail the arg2 check.
     */
    public void getAllChannels(CallBackable<List<FilmListItem>> callBack) {
        Logger.i(TAG,"getAllChannels packid:" + packageId);
        mChannelCallBack = callBack;
        taskIdGetFilmItemList = 0;
        privateCategoryCallback = new OldCategoryCallback();
        getCategoryItems(privateCategoryCallback);
    }

    // 按分类逐个请求频道
    public void getAllChannelsFromGroup(CallBackable<List<FilmListItem>> callBack) {
        Logger.i(TAG,"getAllChannels packid:" + packageId);
        mChannelCallBack = callBack;
        // Same entry as getAllChannels but with a CategoryCallBack, which fetches each category's
        // channels in turn and merges them; replacing privateCategoryCallback makes any older
        // chain's handler ignore its replies.
        taskIdGetFilmItemList = 0;
        privateCategoryCallback = new CategoryCallBack();
        getCategoryItems(privateCategoryCallback);
    }

    /**
     * Loads channels category by category with one request in flight at a time: each reply removes
     * the head category, tags its channels and requests the next, until the list is empty and the
     * merged filmList is delivered.
     */
    class CategoryCallBack implements CallBackable<List<CategoryItem>> {

        /**
         * Holds the list handed over by the category reply, which is the service's own
         * categoryItems, so removing entries here also shrinks that shared list.
         */
        private List<CategoryItem> categorys;
        /**
         * Accumulates channels across all categories of one load; cleared when a new category list
         * arrives.
         */
        List<FilmListItem> filmList = new ArrayList<FilmListItem>();

        /**
         * The task id is not stored, so cancelTasks does not reach these requests; stale replies
         * are filtered by the privateCategoryCallback check instead.
         */
        private void requestChannels(CategoryItem category) {
            GetFilmItemParams api = new GetFilmItemParams(packageId, category.id, 0, PAGE_SIZE);
            GetFilmItemSAXParser<FilmItem> parser = new GetFilmItemSAXParser<FilmItem>();
            ApiTask task = new ApiTask();
            task.setApi(api);
            task.setParser(parser);
            task.setHandler(channelHandler);
            // channelHandler does not switch on msg.what, so this number only has to be set, not
            // matched.
            task.setMessageNumber(PAGE_SIZE);
            if (mDownLoadService != null) {
                mDownLoadService.addTask(task);
            }
        }

        private Handler channelHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Replies that arrive after a newer channel load has replaced
                // privateCategoryCallback are ignored, so two chains never report to the same
                // callback.
                if (privateCategoryCallback != CategoryCallBack.this) {
                    Logger.i(TAG,"请求已过期");
                    return;
                }
                // No pending category is left to match this reply with, so the load is reported as
                // failed using arg1.
                if (categorys == null || categorys.size() == 0) {
                    Logger.e(TAG,"请求了一个未知的频道分类数据,获取频道异常。");
                    if (mChannelCallBack != null) {
                        mChannelCallBack.getDataFailed("获取频道异常，请求了一个未知的频道分类数据。", msg.arg1);
                    }
                    return;
                }
                // A null reply fails the whole load and does not move on to the remaining
                // categories.
                if (msg.obj == null) {
                    Logger.e(TAG,"获取频道失败！obj is null");
                    if (mChannelCallBack != null) {
                        mChannelCallBack.getDataFailed("获取频道失败！",
                                msg.arg1);
                    }
                } else if (msg.obj instanceof FilmItem) {
                    FilmItem item = (FilmItem) msg.obj;
                    // The head category is the one whose request produced this reply, because
                    // requests are issued strictly one at a time from the head.
                    CategoryItem categoryItem = categorys.remove(0);

                    if (item.filmList != null) {
                        for (int i = 0; i < item.filmList.size(); i++) {
                            FilmListItem filmListItem = item.filmList.get(i);
                            filmListItem.category_id = categoryItem.id;
                            // category_index is the channel's position within its own category and
                            // restarts at 0 for each one; e.g. with A holding 3 channels and B 2,
                            // B's channels get 0 and 1.
                            filmListItem.category_index = i;
                            filmListItem.categoryName = categoryItem.name;
                            filmList.add(filmListItem);
                        }
                    }

                    // Example: with categories [A, B], A's reply leaves [B] and requests B; B's
                    // reply leaves [] and delivers A's and B's channels together.
                    if (categorys.size() > 0) {
                        Logger.i(TAG,"handleMessage request next channels,category.name:" + categorys.get(0).name);
                        requestChannels(categorys.get(0));
                    } else {
                        Logger.i(TAG,"handleMessage request finish size:" + filmList.size());
                        if (mChannelCallBack != null) {
                            mChannelCallBack.getDataSuccess(filmList);
                        }
                    }

                } else {
                    Logger.e(TAG,"获取频道，返回类型异常");
                    if (mChannelCallBack != null) {
                        mChannelCallBack.getDataFailed("获取频道，返回类型异常",
                                msg.arg1);
                    }
                }

            }
        };

        @Override
        public void getDataFailed(String errorMessage, int errorCode) {

            if (mChannelCallBack != null) {
                mChannelCallBack.getDataFailed(errorMessage, errorCode);
            }
        }

        @Override
        public void getDataSuccess(List<CategoryItem> categorys) {

            this.categorys = categorys;
            // An empty category list falls back to the single root request via getAllChannels,
            // which replaces privateCategoryCallback with an OldCategoryCallback.
            if (categorys == null || categorys.size() == 0) {
                getAllChannels(mChannelCallBack);
                return;
            }
            // Cleared so channels gathered by an earlier category reply to this same object do not
            // carry over.
            filmList.clear();

            Logger.i(TAG,"getDataSuccess request channels,category.name:" + categorys.get(0).name);
            requestChannels(categorys.get(0));
        }
    }

    /**
     * Handles the category reply for getAllChannels: the list itself is ignored, and one page of
     * channels is requested under rootCategorid, which processCategroyData set just before calling
     * this.
     */
    class OldCategoryCallback implements CallBackable<List<CategoryItem>> {

        @Override
        public void getDataFailed(String errorMessage, int errorCode) {
            if (mChannelCallBack != null) {
                mChannelCallBack.getDataFailed(errorMessage, errorCode);
            }
        }

        @Override
        public void getDataSuccess(List<CategoryItem> categoryItems) {
            GetFilmItemParams api = new GetFilmItemParams(packageId, rootCategorid, 0,
                    PAGE_SIZE);
            GetFilmItemSAXParser<FilmItem> parser = new GetFilmItemSAXParser<FilmItem>();
            ApiTask task = new ApiTask();
            task.setApi(api);
            task.setParser(parser);
            task.setHandler(mHandler);
            task.setMessageNumber(MESSAGE_GET_FILM_ITEM_LIST);
            if (mDownLoadService != null) {
                // The id is recorded so mHandler delivers only this root request's reply to
                // mChannelCallBack.
                taskIdGetFilmItemList = mDownLoadService.addTask(task);
            }
        }

    }

    public void getPlaybill(String videoId, int offset,
                            CallBackable<List<PlayBillStruct>> callback) {
        // Uses the default before/after window chosen by requestPlayBill.
        requestPlayBill(videoId, callback);
    }

    public void getPlaybill(String videoId, int offset,
                            CallBackable<List<PlayBillStruct>> callback, int beforeNum, int afterNum) {
        // Passes the caller's before/after window through unchanged.
        requestPlayBill(videoId, callback, beforeNum, afterNum);
    }

    /**
     * 回看推荐
     * @param callback
     */
    public void getPlayBillRecommend(CallBackable<List<PlayBillRecommendStrut>> callback) {
        requestPlayBillRecommend(callback);
    }

    /**
     * 带前后n个自己定义的回看推荐
     * @param beforeNum
     * @param afterNum
     * @param callback
     */
    public void getPlayBillRecommend(int beforeNum, int afterNum, CallBackable<List<PlayBillRecommendStrut>> callback) {
        requestPlayBillRecommend(callback, beforeNum, afterNum);
    }

    public void getUserAuth(String packge, String currentMedia,
                            int definition, CallBackable<UserAuth> callback) {

    }

    /**
     * 取回看推荐
     */
    private void requestPlayBillRecommend(CallBackable<List<PlayBillRecommendStrut>> callback) {
        // Default window: 6 entries before and none after when isMgVersion2 is on and
        // FUNCTION_HUAWEI_REPLAY is off; otherwise 3 before and 3 after.
        if (AppFuncCfg.isMgVersion2 && !AppFuncCfg.FUNCTION_HUAWEI_REPLAY) {
            requestPlayBillRecommend(callback, 6, 0);
        } else {
            requestPlayBillRecommend(callback, 3, 3);
        }
    }

    /**
     * 取带自定义前后n个节目单的回看
     * @param callback
     * @param beforeNum
     * @param afterNum
     */
    private void requestPlayBillRecommend(CallBackable<List<PlayBillRecommendStrut>> callback, int beforeNum, int afterNum) {
        // The earlier recommend task is cancelled and its id replaced below, so only this call's
        // reply reaches the new callback.
        mPlayBillRecommendCallBack = callback;
        GetPlayBillRecommendParams api = new GetPlayBillRecommendParams(beforeNum, afterNum);
        GetPlayBillRecommendSAXParser<List<PlayBillRecommendStrut>> parser = new GetPlayBillRecommendSAXParser<List<PlayBillRecommendStrut>>();
        ApiTask task = new ApiTask();
        task.setApi(api);
        task.setParser(parser);
        task.setHandler(mHandler);
        task.setMessageNumber(MESSAGE_REQUEST_PLAYBILL_RECOMMEND);
        if (mDownLoadService != null) {
            if (taskIdGetPlayBillRecommend != 0) {
                App.getInstance().getTaskService().cancelApiTask(taskIdGetPlayBillRecommend);
                taskIdGetPlayBillRecommend = 0;
            }
            taskIdGetPlayBillRecommend = mDownLoadService.addTask(task);
        }
    }

    /**
     * 取节目单
     *
     * @param videoId
     * @param callback
     */
    private void requestPlayBill(String videoId,
                                 CallBackable<List<PlayBillStruct>> callback) {
        // Same default window as for recommendations: 6 before and 0 after in that configuration,
        // else 3 and 3.
        if(AppFuncCfg.isMgVersion2 && AppFuncCfg.FUNCTION_HUAWEI_REPLAY == false){
            requestPlayBill(videoId, callback, 6, 0); //默认取前面的6个
        }else{
            requestPlayBill(videoId, callback, 3, 3);
        }
    }

    private void requestPlayBill(String videoId,
                                 CallBackable<List<PlayBillStruct>> callback, int beforeNum, int afterNum) {
        Logger.i(TAG,"getPlaybill videoId:" + videoId);
        mPlayBillCallBack = callback;

        GetPlayBillParams api = new GetPlayBillParams(videoId, beforeNum, afterNum);
        GetPlayBillSAXParser<List<PlayBillStruct>> parser = new GetPlayBillSAXParser<List<PlayBillStruct>>();
        ApiTask task = new ApiTask();
        task.setApi(api);
        task.setParser(parser);
        task.setHandler(mHandler);
        task.setMessageNumber(MESSAGE_REUSLT_PLAYBILL);
        if (mDownLoadService != null) {
            // Cancelling the previous play-bill task before queuing means rapid successive calls
            // deliver only the last video's play bill.
            if (taskIdGetPlayBill != 0) {
                App.getInstance().getTaskService()
                        .cancelApiTask(taskIdGetPlayBill);
                taskIdGetPlayBill = 0;
            }

            taskIdGetPlayBill = mDownLoadService.addTask(task);
        }
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Pending requests are neither cancelled nor restarted; only later requests use the new
     * package.
     */
    public void setPackageId(String packge) {
        this.packageId = packge;
    }
}
