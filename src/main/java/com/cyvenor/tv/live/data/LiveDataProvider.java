/*
 * Process-wide singleton holding live-page state shared between screens. It covers the category
 * channel list, camera list, activity info, carousel playbill, timestamps, page-report info and
 * device config. It also runs the category-list and carousel-playbill loads through the inner
 * Preloader. A caller registers a Callback with addCategoryCallback or addCarouselCallback. In the
 * idle state that queues the callback and starts the load; while loading it only queues. When the
 * load finishes, every queued callback hears success or failure once and the queue is emptied. A
 * successful category load goes through setCategoryChannelList, which compares the new list with
 * the previous one and sends an assets-update event when they differ. reset() drops cached data
 * and returns both loads to idle.
 */
package com.cyvenor.tv.live.data;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.CategoryListComparator;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.job.CarouselPlayBillTask;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.data.model.CarouselPlayBillModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.http.parameter.CategoryChannelListParameter;
import com.cyvenor.tv.live.http.request.CategoryChannelListRequest;
import com.cyvenor.tv.loft.live.api.callback.ApiCallback;
import com.cyvenor.tv.loft.live.config.LiveConfig;
import com.cyvenor.tv.loft.live.report.PageReportInfo;
import com.cyvenor.tv.loft.live.data.ActivityLiveInfoModel;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * live data provider.
 */
public class LiveDataProvider {
    /**
     * Eagerly created single instance; the private constructor prevents any other.
     */
    private static final LiveDataProvider instance = new LiveDataProvider();
    private static final String TAG = "LiveDataProvider";
    private CategoryChannelListModel categoryChannelList;
    //打开首页，请求频道列表
    private List<ActivityLiveInfoModel.CameraBean> cameraList;
    //相机信息
    private ActivityLiveInfoModel activityLiveInfo;
    //相机频道的简介
    private long carouselRequestTime;
    //轮播节目单的请求时间
    private long fragmentResumeTime;
    /**
     * Holds a copy of the device id, model and network type from the last non-null setConfig call;
     * getCoreConfig converts it on demand.
     */
    protected LiveConfig cachedConfig;
    /**
     * The live page last left, the "from" page of the next page report.
     */
    private PageReportInfo lastPageInfo;
    /**
     * True until markLaunched() is called; reset() sets it back to true.
     */
    private boolean firstLaunch = true;


    //节目列表预加载类
    private Preloader preloader = new Preloader();
    //轮播的节目单
    private PlayBillModel carouselPlayBill;

    private LiveDataProvider() {
    }

    public static LiveDataProvider getInstance() {
        return instance;
    }

    /**
     * registers a callback for the category list preload.
     * @param callback callback
     */
    public void addCategoryCallback(Callback callback) {
        if (preloader == null) {
            return;
        }
        preloader.addCategoryCallback(callback);
    }

    /**
     * registers a callback for the carousel play bill load.
     * @param callback callback
     */
    public void addCarouselCallback(Callback callback) {
        if (preloader == null) {
            return;
        }
        preloader.addCarouselCallback(callback);
    }


    /**
     * preloads the category channel list.
     */
    public void preloadCategoryList() {
        if (preloader == null) {
            return;
        }
        preloader.preloadCategoryList();
    }


    /**
     * 加载轮播节目.
     * @param last LivePlayerData
     */
    public void loadCarouselPlayBill(LivePlayerData last) {
        if (preloader == null) {
            return;
        }
        preloader.loadCarouselPlayBill(last);
    }


    /**
     * Returns null when setConfig has never been called or was last called with null. Otherwise it
     * returns a newly built DeviceInfo holding the three cached fields.
     */
    public DeviceInfoManager2.DeviceInfo getCoreConfig() {
        return toCoreConfig(cachedConfig);
    }

    /**
     * Copies the three fields into an owned LiveConfig that is created once and reused. Later
     * changes to the caller's object therefore do not reach the cache. A null argument drops the
     * cached config.
     */
    public void setConfig(LiveConfig config) {
        if (config == null) {
            cachedConfig = null;
            return;
        }
        if (cachedConfig == null) {
            cachedConfig = new LiveConfig();
        }
        cachedConfig.setDeviceId(config.getDeviceId());
        cachedConfig.setDeviceModel(config.getDeviceModel());
        cachedConfig.setNetworkType(config.getNetworkType());
    }

    public synchronized void savePageInfo(PageReportInfo pageInfo) {
        lastPageInfo = pageInfo;
    }

    public synchronized PageReportInfo loadPageInfo() {
        return lastPageInfo;
    }

    /**
     * Builds a new LiveConfig on each call from the values DeviceInfoManager2 currently holds.
     * saveConfig writes a LiveConfig back into DeviceInfoManager2 through toCoreConfig.
     */
    public synchronized LiveConfig loadConfig() {
        return createConfig(DeviceInfoManager2.getInstance().getDeviceId(),
                DeviceInfoManager2.getInstance().getDeviceModel(),
                DeviceInfoManager2.getInstance().getNetworkType());
    }


    public synchronized void saveConfig(LiveConfig config) {
        DeviceInfoManager2.getInstance().setInfo(toCoreConfig(config));
    }

    private DeviceInfoManager2.DeviceInfo toCoreConfig(LiveConfig liveConfig) {
        if (liveConfig == null) {
            return null;
        }
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder =
                new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(liveConfig.getDeviceId()).withDeviceModel(liveConfig.getDeviceModel())
                .withNetworkType(liveConfig.getNetworkType());
        return builder.build();
    }

    //用来创建LiveConfig的方法
    private LiveConfig createConfig(String deviceId, String liveDeviceModel,
            String networkType) {
        LiveConfig config = new LiveConfig();
        config.setDeviceId(deviceId);
        config.setDeviceModel(liveDeviceModel);
        config.setNetworkType(networkType);

        return config;
    }

    /**
     * A null list is ignored, so the previously stored list stays. The old reference is kept
     * before the swap so it can be compared with the new one.
     */
    public synchronized void setCategoryChannelList(CategoryChannelListModel categoryChannelList) {
        if (categoryChannelList == null) {
            return;
        }

        CategoryChannelListModel oldModel = this.categoryChannelList;
        this.categoryChannelList = categoryChannelList;

        compareAndNotifyChannelList(oldModel, categoryChannelList);
    }

    /**
     * compare with old model.
     * @param oldModel category model
     */
    private void compareAndNotifyChannelList(CategoryChannelListModel oldModel,
            CategoryChannelListModel newModel) {
        // When no list was stored before, as on the first successful load, no assets-update event
        // is sent.
        if (oldModel == null) {
            return;
        }
        Logger.d(TAG, "sketchyEquals begin");
        boolean sketchyEquals = CategoryListComparator.isSameCategoryList(oldModel, newModel);
        Logger.d(TAG, "sketchyEquals end");
        // The event goes out only when CategoryListComparator reports the lists differ; an
        // identical refresh stays silent.
        if (!sketchyEquals) {
            LiveEventHelper.sendAssetsUpdate(newModel);
        }
    }

    public synchronized CategoryChannelListModel getCategoryChannelList() {
        return categoryChannelList;
    }

    /**
     * The given items are copied into a list this class owns, which is cleared and refilled on
     * later calls. getCameraList returns that same list, so holders see later updates. Passing
     * null drops the list.
     */
    public synchronized void setCameraList(List<ActivityLiveInfoModel.CameraBean> cameraList) {
        if (cameraList == null) {
            this.cameraList = null;
            return;
        }
        if (this.cameraList == null) {
            this.cameraList = new ArrayList<>();
        } else {
            this.cameraList.clear();
        }
        this.cameraList.addAll(cameraList);
    }

    public synchronized List<ActivityLiveInfoModel.CameraBean> getCameraList() {
        return cameraList;
    }

    public ActivityLiveInfoModel getActivityLiveInfo() {
        return activityLiveInfo;
    }

    public void setActivityLiveInfo(ActivityLiveInfoModel activityLiveInfo) {
        this.activityLiveInfo = activityLiveInfo;
    }

    public long getCarouselRequestTime() {
        return carouselRequestTime;
    }

    /**
     * Stores the current time from TimeUtils2; the log line prints it both raw and formatted.
     */
    public void updateCarouselRequestTime() {
        carouselRequestTime = TimeUtils2.getCurrentTime2();
        Logger.d(TAG, "updateCarouselRequestUrlTime : CurrentTime:" + carouselRequestTime + ">>>"
                + TimeUtils2.formatTime(carouselRequestTime, "yyyy-MM-dd HH:mm:ss"));
    }

    public long getFragmentResumeTime() {
        return fragmentResumeTime;
    }

    public void updateFragmentResumeTime() {
        fragmentResumeTime = TimeUtils2.getCurrentTime2();
        Logger.d(TAG, "updateMgtvFragmentResumeTime :" + fragmentResumeTime);
    }



    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void markLaunched() {
        firstLaunch = false;
    }

    public PlayBillModel getCarouselPlayBill() {
        return carouselPlayBill;
    }

    public void setCarouselPlayBill(PlayBillModel carouselPlayBill) {
        Logger.d(TAG, "updateCarouselPlayBillModel");
        this.carouselPlayBill = carouselPlayBill;
    }


    /**
     * Clears cached data, restores the first-launch flag and resets the preloader's states and
     * queued callbacks. The config, page info and fragment resume time are left untouched.
     */
    public void reset() {
        // The list is emptied before the field is dropped. Anyone still holding the object from
        // getCameraList then sees it empty.
        if (cameraList != null) {
            cameraList.clear();
            cameraList = null;
        }
        categoryChannelList = null;
        activityLiveInfo = null;
        carouselRequestTime = 0;
        carouselPlayBill = null;
        firstLaunch = true;

        if (preloader != null) {
            preloader.reset();
        }

    }


    /**
     * Completion listener for the two loads; exactly one of the two methods is called per
     * notification.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Tracks one state per load (idle 0, loading 1, loaded 2) and a queue of waiting callbacks per
     * load. The state decides whether a new callback is answered at once, queued, or queued and
     * the load started.
     */
    private final class Preloader {

        private final int STATE_IDLE = 0;
        private final int STATE_LOADING = 1;
        private final int STATE_LOADED = 2;

        private List<Callback> categoryCallbacks = new ArrayList<>();
        private List<Callback> carouselCallbacks = new ArrayList<>();

        private int categoryState = STATE_IDLE;
        private int carouselState = STATE_IDLE;

        private void preloadCategoryList() {

            // Set before the request starts, so addCategoryCallback calls made while it runs only
            // queue their callback.
            categoryState = STATE_LOADING;
            CategoryChannelListParameter parameter = new CategoryChannelListParameter();
            CategoryChannelListRequest request =
                    new CategoryChannelListRequest(
                            new ApiCallback<CategoryChannelListModel>() {
                                @Override
                                public void onError(ErrorObject errorObject,
                                        ServerErrorObject serverErrorObject) {
                                    LiveReportController.getInstance()
                                            .reportCommonError(errorObject, serverErrorObject);
                                }

                                @Override
                                public void onSuccess(CategoryChannelListModel result) {
                                    Logger.d(TAG, " preLoad  CategoryChannelListModel success ");
                                    // The state is set before the list is stored and callbacks
                                    // run. A callback that registers again from onSuccess is
                                    // therefore answered directly and not added to the list being
                                    // iterated.
                                    categoryState = STATE_LOADED;
                                    LiveDataProvider.this.setCategoryChannelList(result);
                                    notifyCallbacks(categoryCallbacks, true);
                                }

                                @Override
                                public void onFailure(int code, String msg, String errorCode) {
                                    Logger.e(TAG,
                                            " preLoad  CategoryChannelListModel , code : "
                                                    + code + " msg: " + msg
                                                    + " errorCode: " + errorCode);
                                    // Returning to idle means the next addCategoryCallback sends
                                    // the request again.
                                    categoryState = STATE_IDLE;
                                    notifyCallbacks(categoryCallbacks, false);
                                }
                            }, parameter);
            request.execute();
        }

        private void loadCarouselPlayBill(LivePlayerData last) {
            // Marked as loading so that addCarouselCallback calls until completion only queue.
            carouselState = STATE_LOADING;
            CarouselPlayBillTask carouselPlayBillTask = new CarouselPlayBillTask(last,
                    new JobCallback<CarouselPlayBillTask>() {
                        @Override
                        public void onJobComplete(CarouselPlayBillTask carouselPlayBillTask) {
                            if (carouselPlayBillTask == null) {
                                notifyCallbacks(carouselCallbacks, false);
                                carouselState = STATE_IDLE;
                                return;
                            }
                            CarouselPlayBillModel carouselBillModel =
                                    carouselPlayBillTask.getResult();
                            if (carouselBillModel == null) {
                                carouselState = STATE_IDLE;
                                notifyCallbacks(carouselCallbacks, false);
                            } else {
                                // Every completion path sets carouselState back to idle. The next
                                // addCarouselCallback after a completed load therefore queues
                                // itself and starts a fresh load.
                                carouselState = STATE_IDLE;
                                // The result is converted by
                                // LiveProgramUtils.buildCarouselPlayBill, with null as its second
                                // argument, and stored before notifying. A callback's onSuccess
                                // can then read it through getCarouselPlayBill.
                                setCarouselPlayBill(
                                        LiveProgramUtils.buildCarouselPlayBill(carouselBillModel,
                                                null));
                                notifyCallbacks(carouselCallbacks, true);
                            }
                        }
                    });
            carouselPlayBillTask.run();
        }


        /**
         * Loaded with a list gives an immediate onSuccess; loaded without one gives onFailure.
         * While loading, the callback is queued unless already present; when idle, it is queued
         * once and the request starts. Example: screens A and B register while idle. A starts the
         * request and the state becomes loading, so B is only queued. On success each gets one
         * onSuccess and the queue empties. A null callback in the loaded state is ignored.
         */
        private void addCategoryCallback(Callback callback) {
            if (categoryState == STATE_LOADED && categoryChannelList != null && callback != null) {
                callback.onSuccess();
            } else if (categoryState == STATE_LOADED && categoryChannelList == null
                    && callback != null) {
                callback.onFailure();
            } else if (categoryState == STATE_LOADING && !categoryCallbacks.contains(callback)) {
                categoryCallbacks.add(callback);
            } else if (categoryState == STATE_IDLE) {
                if (!categoryCallbacks.contains(callback)) {
                    categoryCallbacks.add(callback);
                }
                // Starts the request even when the callback was already queued, because an idle
                // state means no request is running.
                preloadCategoryList();
            }
        }


        private void addCarouselCallback(Callback callback) {
            if (carouselState == STATE_LOADED && carouselPlayBill != null
                    && callback != null) {
                callback.onSuccess();
                Logger.d(TAG,
                        "CarouselPlayBillPreLoadEnd,just callBack -- "
                                + " success");
            } else if (this.carouselState == STATE_LOADED
                    && carouselPlayBill == null
                    && callback != null) {
                callback.onFailure();

                Logger.d(TAG,
                        "CarouselPlayBillPreLoadEnd,just callBack "
                                + " --  fail");

            } else if (this.carouselState == STATE_LOADING
                    && !carouselCallbacks.contains(callback)) {
                carouselCallbacks.add(callback);
                Logger.d(TAG,
                        "CarouselPlayBillPreLoading ,"
                                + "--  wait");
            } else if (this.carouselState == STATE_IDLE) {
                //防止addCallback重复
                if (!carouselCallbacks.contains(callback)) {
                    carouselCallbacks.add(callback);
                }
                // The last played channel from LiveProgramUtils.loadLastPlayedData is the input
                // for the carousel task.
                loadCarouselPlayBill(LiveProgramUtils.loadLastPlayedData());
            }
        }


        /**
         * Null entries are skipped. The list is cleared after the loop, so the next load notifies
         * only callbacks registered after this point.
         */
        private void notifyCallbacks(List<Callback> callbacks, boolean success) {
            if (callbacks == null) {
                return;
            } else if (success) {
                for (Callback callback : callbacks) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            } else {
                for (Callback callback : callbacks) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            callbacks.clear();
        }

        /**
         * Only states and queues are reset here; the cached data itself is cleared by
         * LiveDataProvider.reset.
         */
        private void reset() {
            if (categoryCallbacks != null) {
                categoryCallbacks.clear();
            }

            carouselState = STATE_IDLE;
            categoryState = STATE_IDLE;

            if (carouselCallbacks != null) {
                carouselCallbacks.clear();
            }
        }

    }


}
