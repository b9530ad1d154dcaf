/*
 * Builds a TV channel page as a focusable card grid and keeps it in step with data arrival, page
 * switching, key input and playback. Data comes in through the ChannelListener callbacks, and
 * renderData turns each module into a CardItem via ModuleAdapterFactory, or shows a lazily
 * inflated error view when nothing can be shown. A server update that arrives while isBusy holds
 * is parked in pendingData. It is applied later by applyPendingUpdate when scrolling goes idle,
 * setBusy(false) is called or the page resets to the top. Page selection and deselection post
 * delayed show and hide messages to a weak-reference handler, which drives ElementCacheManager.
 * setDataSource and setCallback must run before onCreate, because the adapter receives the
 * controllers and the callback as they are at that moment.
 */
package com.cyvenor.tv.channel.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.CHHomeKeyChecker;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.adapter.MineChannelAdapter;
import com.cyvenor.tv.channel.controller.ChannelDataController;
import com.cyvenor.tv.channel.controller.ChannelDataView;
import com.cyvenor.tv.channel.controller.FocusNavigator;
import com.cyvenor.tv.channel.data.provider.RecycledViewPoolManager;
import com.cyvenor.tv.channel.helper.HomepageUriBuilder;
import com.cyvenor.tv.channel.helper.TemplatePreloader;
import com.cyvenor.tv.channel.hugead.HugeAdInputDelegate;
import com.cyvenor.tv.channel.views.ChannelErrorView;
import com.cyvenor.tv.channel.views.adapters.ModuleAdapterFactory;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.element.manager.ElementCacheManager;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.reporter.ReportDataHolder;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.adapter.FlashChannelAdapter;
import com.cyvenor.tv.loft.channel.controller.AutoPlayController;
import com.cyvenor.tv.loft.channel.controller.ChannelHost;
import com.cyvenor.tv.loft.channel.listener.ChannelListener;
import com.cyvenor.tv.loft.channel.provider.ChannelDataProvider;
import com.cyvenor.tv.loft.channel.controller.ImmersiveController;
import com.cyvenor.tv.loft.channel.provider.ChannelItemSource;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.bean.ChannelDataModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChannelFragment extends ChannelBaseFragment
        implements ChannelListener, VipMsgProxy.PageIdProvider {
    /**
     * Log tag, plus the two message codes and the delay in milliseconds used by
     * scheduleVisibleMessage and scheduleHideMessage; the codes only need to differ from each
     * other within this handler.
     */
    private static final String TAG = "ChannelFragment";
    private static final int MSG_PAGE_SHOW = 0x1007;
    private static final int MSG_PAGE_HIDE = 0x1008;
    private static final int DELAY = 300;

    private MineChannelAdapter adapter;

    /**
     * Padding shared by every instance; it is computed once per process in the static block below.
     */
    private static int channelPaddingLeft;
    private static int channelPaddingTop;
    private static int channelPaddingRight;
    private static int channelPaddingBottom;

    private ChannelGridLayoutManager layoutManager;

    /**
     * Top margin for the error view stub; it is read from the same dimension as the list's top
     * padding.
     */
    private static int frameTopMargin;

    private Activity hostActivity;
    /**
     * Holds the lastIndex passed to onPageSelected, so it can be -1; renderData checks it for a
     * negative value.
     */
    private int selectedPosition;
    private int tabPosition;

    /**
     * Set by onLowMemory and never cleared; once set, every later page show also clears the image
     * loader's memory cache.
     */
    private boolean lowMemory;

    /**
     * Set true by the delayed MSG_PAGE_SHOW message and reset by scheduleVisibleMessage; it tells
     * renderData whether the show step has already run.
     */
    private boolean pendingShow;

    private PlayerController loadingController;
    private ImmersiveController cacheController;
    private AutoPlayController popupController;

    private HugeAdInputDelegate visibilityListener;

    private String vClassId;
    private String channelId;

    /**
     * Becomes true on the first successful render or error; until then onStartLoading may show the
     * host's loading view.
     */
    private boolean dataReady;

    private Handler messageHandler;

    private ChannelErrorView errorView;
    private ViewStub errorViewStub;

    private ChannelPageVoiceListener recyclerHelper;

    /**
     * Copy of the last rendered module list, cleared on deselection; refreshAdapterIfEnabled reads
     * an empty list with a filled adapter as a page shown again after deselection.
     */
    private CopyOnWriteArrayList<ChannelModuleListBean> moduleList;
    /**
     * Latest server data held back while the page was busy; a newer arrival overwrites it, so only
     * the most recent model is applied.
     */
    private ChannelDataModel pendingData;
    private ChannelDataView channelCallback;
    private ChannelHost channelDataSource;
    private boolean focusEnabled;
    private TvRecyclerView recyclerView;
    /**
     * Timestamp taken in activate; onPageDeselected subtracts it to report the stay time.
     */
    private long lastResumeTime;
    private FocusNavigator focusManager;
    private boolean focusSuppressed;
    private boolean busy;

    static {
        // Runs at class load, so AppContext must already hold a context by the time this class is
        // first touched.
        Context context = AppContext.getContext();
        channelPaddingLeft = ViewHelper2.getScaledDimenByHeight(context,
                R.dimen.channel_home_recycler_view_padding_l);
        channelPaddingTop = ViewHelper2.getScaledDimenByHeight(
                context, R.dimen.channel_home_recycler_view_padding_top);
        channelPaddingRight = ViewHelper2.getScaledDimenByHeight(
                context, R.dimen.channel_home_recycler_view_padding_r);
        channelPaddingBottom = ViewHelper2.getScaledDimenByHeight(
                context, R.dimen.channel_home_recycler_view_padding_bottom);
        frameTopMargin = ViewHelper2.getScaledDimenByHeight(
                context, R.dimen.channel_home_recycler_view_padding_top);
    }

    /**
     * Empty strings keep vClassId and channelId non-null until onCreate reads the arguments.
     * Bundle.getString returns null for a missing key, so they can still become null there.
     */
    public ChannelFragment() {
        focusEnabled = true;
        moduleList = new CopyOnWriteArrayList<>();
        vClassId = "";
        channelId = "";
        focusManager = new FocusNavigator();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vClassId = bundle.getString("vclassId");
            tabPosition = bundle.getInt("position");
            channelId = bundle.getString("cid");
        }
        // Without an activity, setup stops here and leaves adapter and messageHandler null;
        // hasAdapter and the null checks elsewhere rely on that.
        if (getActivity() == null) {
            Logger.e(TAG, "onCreate is null");
            return;
        }
        Logger.d(TAG, "onCreate --mVClassId = " + vClassId + ", mTabPosition = " + tabPosition);
        hostActivity = getActivity();

        // The handler holds the fragment only weakly, so messages still queued do not keep a
        // destroyed fragment alive.
        messageHandler = new FragmentHandler(this);
        this.adapter = new MineChannelAdapter(this, ChannelViewController.createTypeA(vClassId,
                new ChannelDataProvider() {
                    @Override
                    public RecyclerView.RecycledViewPool getRecycledViewPool() {
                        // When usesSharedPool is false, the process-wide pool from
                        // RecycledViewPoolManager is returned. Otherwise the list's own pool is
                        // returned, which is null before createContentView has built the list.
                        return !usesSharedPool()
                                ? RecycledViewPoolManager.getInstance().getPool()
                                : recyclerView == null ? null : recyclerView.getRecycledViewPool();
                    }

                    @Override
                    public boolean interceptExposure(CardItem item,
                                                   ChannelModuleListBean bean, List<ReportData> reportDataList,
                                                   int dataIndex) {
                        // Exposure reporting is never intercepted for this page.
                        return false;
                    }
                }));

        // Controllers and callback are read as they are now; a later setDataSource or setCallback
        // call does not reach the adapter through this line.
        adapter.setProviders(loadingController, cacheController, channelCallback);
    }

    protected abstract boolean usesSharedPool();

    /**
     * Needs createContentView to have run first; without the list it only logs and returns. It
     * wires up the list and then makes it the root that FocusNavigator moves focus within.
     */
    @Override
    public void loadData() {
        Logger.d(TAG, "tabPosition = " + tabPosition + ", setup begin");
        if (recyclerView == null) {
            Logger.e(TAG, "setup mChannelList is null");
            return;
        }
        initRecyclerView();

        if (focusManager != null) {
            focusManager.setFocusRoot(recyclerView);
        }
    }

    private void initRecyclerView() {
        // Layout manager is rebuilt on every call, so calling loadData again replaces the earlier
        // one and its settings.
        layoutManager = new ChannelGridLayoutManager(hostActivity, 60);
        layoutManager.setItemHelper(adapter);

        layoutManager.setFixedAlignOffset(ViewHelper2.getScaledDimenByHeight(
                hostActivity, R.dimen.channel_home_recycler_view_scroll_ver_offset));
        recyclerView.setPauseWhenScroll(false);
        recyclerView.setFocusStateChangedListener(new TvRecyclerView.FocusStateChangedListener() {
            @Override
            public void onFocusChanged(boolean hasFocus, int oldPosition, int newPosition) {
                // Gaining focus detaches the card that held the old position. onFocusLost does the
                // same for the card it leaves, so a card stops its attached work whenever focus
                // moves off it.
                if (hasFocus) {
                    CardItem item = adapter.getItemAt(oldPosition);
                    if (item != null) {
                        item.onDetach();
                    }
                }
            }

            @Override
            public void onFocusLost(int oldPosition) {
                CardItem item = adapter.getItemAt(oldPosition);
                if (item != null) {
                    item.onDetach();
                }
            }

            @Override
            public void onFocusGained() {
                // Unused.
            }
        });

        recyclerView.setImageLoadHandler(new TvRecyclerView.ImageLoadHandler() {

            // pauseLoad drops a pending show message, so it cannot mark the page shown mid-scroll,
            // and reports the fragment as attached to ElementCacheManager; resumeLoad reports it
            // detached.
            @Override
            public void pauseLoad() {
                if (messageHandler != null) {
                    messageHandler.removeMessages(MSG_PAGE_SHOW);
                }
                ElementCacheManager.getInstance().onFragmentAttached(ChannelFragment.this);
            }

            @Override
            public void resumeLoad() {
                ElementCacheManager.getInstance().onFragmentDetached(ChannelFragment.this);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusSearchOffsetEnable(true);

        recyclerView.setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                // Each border handler returns true, so the key is consumed at the edge. The side
                // actions run only when focus sits on a child and not on the list itself.
                if (!usesSharedPool() && !recyclerView.isFocused()) {
                    showViews(recyclerView.findFocus());
                }
                return true;
            }

            @Override
            public boolean onTopBorder() {
                hideViews();
                return true;
            }

            @Override
            public boolean onRightBorder() {

                if (!usesSharedPool() && !recyclerView.isFocused()) {
                    focusViews(recyclerView.findFocus());
                }
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                // If the list itself holds focus there is no child to act on, so the key is simply
                // consumed.
                if (recyclerView.isFocused()) {
                    return true;
                }

                enableViews(recyclerView.findFocus());
                return true;
            }
        }, true, false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);

                // Once scrolling stops, isBusy can turn false, so a parked server update gets its
                // chance here. The voice helper is refreshed only when the stop did not come from
                // a smooth scroll, and that check reads the flag before it is cleared below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!layoutManager.getSmoothScroll()) {
                        refreshHelper();
                    }
                    applyPendingUpdate();
                }

                if (null != recyclerHelper) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && null != layoutManager) {
                        // Runs only when a voice helper exists. After the first idle it turns
                        // pause-while-scrolling back on and clears the smooth-scroll flag that the
                        // check above reads.
                        recyclerView.setPauseWhenScroll(true);
                        layoutManager.setSmoothScroll(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int varDs, int horDs) {
                super.onScrolled(recyclerView, varDs, horDs);
                // RecyclerView passes the vertical delta (dy) as the last argument, so only
                // vertical movement pauses the card presenter; a change with dy of zero returns
                // early.
                if (horDs == 0) {
                    return;
                }

                updateScrollState(true);
            }
        });

        recyclerView.setLeaveOrArriveTopListener(new TvRecyclerView.LeaveOrArriveTopListener() {
            @Override
            public void onLeaveTop() {
                if (channelCallback == null) {
                    return;
                }

                // Leaving the top notifies the callback only when the list holds focus, or always
                // in debug mode. Arriving back at the top always sends onDestroy.
                if (GlobalConfig.getDebugMode() || recyclerView.hasFocus()) {
                    channelCallback.onShow();
                }
            }

            @Override
            public void onArriveTop() {
                if (channelCallback == null) {
                    return;
                }

                channelCallback.onDestroy();
            }
        });

        // With usesSharedPool false, the list's own pool is first handed to the manager and then
        // replaced by the shared pool. Recycling children on detach returns views to that pool
        // when the list goes away.
        if (!usesSharedPool()) {
            RecycledViewPoolManager.getInstance().attachPool(recyclerView.getRecycledViewPool());
            recyclerView.setRecycledViewPool(RecycledViewPoolManager.getInstance().getPool());
            layoutManager.setRecycleChildrenOnDetach(true);

            recyclerView.setItemViewCacheSize(-5);
        }

        // MineChannelAdapter serves as the source for item offsets and span sizes, so both read
        // per-position data from the same adapter.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(adapter));

        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter));
        recyclerView.setAdapter(adapter);

        // The voice helper is created only once, but its page id and list are set again on every
        // init; the factory result may be null.
        if (recyclerHelper == null) {
            recyclerHelper = HomepageUriBuilder.createChannelProvider(0, getContext());
        }
        if (null != recyclerHelper) {
            recyclerHelper.setPageId(getVClassId());
            recyclerHelper.setRecyclerView(recyclerView);
        }
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume ");
        super.onResume();
    }

    /**
     * Gets v class id.
     *
     * @return the v class id
     */
    public String getVClassId() {
        return vClassId;
    }

    /**
     * Sets v class id.
     *
     * @param vClassId the v class id
     */
    public void setVClassId(String vClassId) {
        this.vClassId = vClassId;
    }

    @Override
    public View createContentView(LayoutInflater inflater,
                                  ViewGroup container,
                                  Bundle savedInstanceState) {
        Logger.d(TAG, "initRootView ---");

        Context context = getContext();

        ScaleFrameLayout frameLayout = new ScaleFrameLayout(context);
        recyclerView = new TvRecyclerView(context);
        // The stub's inflated id lets showErrorView find the error view after inflation. The stub
        // is added before the list, so the list draws above it in the FrameLayout.
        errorViewStub = new ViewStub(context, R.layout.channel_error_view_stub);
        errorViewStub.setInflatedId(R.id.channel_error_view);
        recyclerView.setPadding(channelPaddingLeft, channelPaddingTop,
                channelPaddingRight, channelPaddingBottom);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = frameTopMargin;
        //错误页面要往下移动一点
        frameLayout.addView(errorViewStub, params);
        frameLayout.addView(recyclerView);
        return frameLayout;
    }

    /**
     * Does nothing before initRecyclerView has created the layout manager. It marks the fragment
     * attached, jumps to the first item, flushes any parked update and then, on the next frame,
     * marks it detached again only if the page is still visible to the user.
     */
    private void resetToTop() {
        if (layoutManager == null) {
            return;
        }

        ElementCacheManager.getInstance().onFragmentAttached(this);
        layoutManager.scrollToPositionWithOffset(0, 0);
        applyPendingUpdate();

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    ElementCacheManager.getInstance().onFragmentDetached(ChannelFragment.this);
                }

                if (channelCallback != null) {
                    channelCallback.onDestroy();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes invisible, its list is reset to the top.
        if (!isVisibleToUser) {
            resetToTop();
        }
    }

    @Override
    public boolean handleBack() {
        resetToTop();
        return super.handleBack();
    }

    @Override
    public void onReady() {
        // Focus is taken only when the page is selected and focus is not suppressed. The vertical
        // move is posted so it runs after requestFocus has settled.
        if (!isReadyForFocus()) {
            return;
        }
        super.onReady();
        if (recyclerView != null) {
            recyclerView.requestFocus();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (focusManager != null) {
                        focusManager.setVertical(true);
                        focusManager.moveFocus();
                    }
                }
            });
        }
    }

    @Override
    public void onStartLoading() {
        // The host's loading view shows only before the first data or error has arrived.
        if (!dataReady && channelDataSource != null) {
            channelDataSource.showLoading();
        }
    }

    @Override
    public void onCacheDataFine(ChannelDataModel cacheDataModel, boolean needUpdate) {
        Logger.i(TAG, "onCacheDataFine!vClassId:" + vClassId + ",needUpdate:" + needUpdate);
        // The callback receives the cached model even when it is null; rendering then stops for a
        // null model.
        if (channelCallback != null) {
            channelCallback.setChannelData(cacheDataModel);
        }
        if (cacheDataModel == null) {
            return;
        }
        // Existing content is kept unless an update is asked for. Example: with an empty adapter
        // and needUpdate false, hasItems is false, so the cache is still rendered.
        if (needUpdate == false && hasItems()) {
            return;
        }
        renderData(cacheDataModel, true);
    }

    @Override
    public void onServerDataFine(ChannelDataModel channelDataModel, boolean needUpdate) {
        Logger.i(TAG, "onServerDataFine!vClassId:" + vClassId + ",needUpdate:" + needUpdate);
        if (channelDataModel == null) {
            return;
        }

        if (needUpdate == false && hasItems()) {
            return;
        }

        // Parking happens only when something is already shown; an empty page renders the server
        // data even while busy.
        if (isBusy() && hasItems()) {
            Logger.i(TAG, "is in Busy task!pending update!");
            pendingData = channelDataModel;
            return;
        }


        if (channelCallback != null) {
            channelCallback.setChannelData(channelDataModel);
        }
        renderData(channelDataModel, false);
    }

    @Override
    public void onDataError(String errorInfo) {
        // Marks the page ready, so onStartLoading no longer shows the loading view and a later
        // show message can proceed.
        dataReady = true;
        // The host's loading view, shown by onStartLoading, goes once data or an error arrives.
        if (channelDataSource != null) {
            channelDataSource.hideLoading();
        }
        // A page that already shows cards keeps them and ignores the error.
        if (adapter.getItemCount() > 0) {
            return;
        }
        notifyPageHide();
        showErrorView();
        errorView.setErrorInfo(errorInfo);
        errorView.setVisibility(View.VISIBLE);
        hideViews();
    }

    @Override
    public DeviceInfoManager2.DeviceInfo createEventListener() {
        // The builder is filled from getPageId2, vClassId and, when the reporter has data, its
        // session id, event id, page id and extra fields, in the slots shown.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder =
                new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(getPageId2());
        builder.withDeviceModel(vClassId);
        ReportDataHolder.ReportData reportData = ChannelReportManager.INSTANCE.getReporter().getData();
        if (reportData != null) {
            builder.withMacAddress(reportData.getSessionId());
            builder.withOsVersion(reportData.getEventId());
            builder.withRegion(reportData.getPageId());
            builder.withFirmware(reportData.getExtra());
        }
        return builder.build();
    }

    @Override
    public void setKeyEnabled(boolean enabled) {
        super.setKeyEnabled(enabled);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(TAG, "onLowMemory !");
        lowMemory = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy : mTabPosition = " + tabPosition);

        if (messageHandler != null) {
            // A null token removes every message and callback, so no show or hide message reaches
            // the handler after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        adapter.clear();
        ChannelDataController.getInstance().evictPage(getVClassId());
        ElementCacheManager.getInstance().removeFragment(this);
        if (recyclerHelper != null) {
            recyclerHelper.releaseViews();
            recyclerHelper = null;
        }
        pendingData = null;
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent, boolean isPressed) {
        // Until the list has laid out children, back returns false so the host handles it, and
        // other keys go to the base class.
        if (layoutManager == null || recyclerView == null
                || recyclerView.getChildCount() <= 0) {
            if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
                return false;
            }
            return super.onKeyEvent(keyEvent, isPressed);
        }

        if (focusManager != null) {
            // Called for every key, so the navigator's vertical flag follows isPressed each time.
            focusManager.setVertical(isPressed);
        }

        // When isPressed is true and the page may take focus, the key only moves focus and is
        // consumed.
        if (isPressed && focusManager != null && isReadyForFocus()) {
            focusManager.moveFocus();
            return true;
        }

        KeyEvent event = keyEvent;
        // Only key-down events reach the list. Up runs handleUpKey first and is then still
        // dispatched to the list, and other key actions go to the base class with false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                handleUpKey();
            } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // Back first closes the auto-play popup and consumes the key. Otherwise it enters
                // immersive mode again (poster only) when the first card is a flash header, resets
                // to the top, and returns false so the host also handles back.
                if (popupController != null && popupController.isAnimating()) {
                    popupController.stopPlayer(false);
                    return true;
                }
                if (cacheController != null && isFirstItemHeader()) {
                    cacheController.enter(null, true, vClassId);
                }
                resetToTop();
                if (channelCallback != null) {
                    channelCallback.onStop();
                }

                // Pausing is cleared on the next frame, after resetToTop's jump to the first item
                // has been posted.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateScrollState(false);
                    }
                });
                return false;
            }
            return recyclerView.dispatchKeyEvent(event);
        }
        return super.onKeyEvent(event, false);
    }

    private void applyPendingUpdate() {
        // Runs only with parked data and an idle page. Immersive pages are released before
        // rendering, and the parked model is dropped only after renderData has used it.
        if (pendingData == null || isBusy()) {
            return;
        }
        Logger.i(TAG, "do pending update !mVClassId:" + vClassId);
        if (channelCallback != null) {
            channelCallback.setChannelData(pendingData);
        }
        if (cacheController != null) {
            cacheController.releasePages(false);
        }
        renderData(pendingData, false);
        pendingData = null;
    }

    /**
     * Has adapter boolean.
     *
     * @return the boolean
     */
    protected boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * Has items boolean.
     *
     * @return the boolean
     */
    protected boolean hasItems() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * Is first item header boolean.
     *
     * @return the boolean
     */
    private boolean isFirstItemHeader() {
        // Tests whether card 0 is a FlashChannelAdapter, the same check as hasFirstItemTemplate.
        if (adapter == null) {
            return false;
        }

        return adapter.getCard(0) instanceof FlashChannelAdapter;
    }

    /**
     * Notifies the callback with onStart when up is pressed on any card other than card 0.
     * Example: focus on position 3 calls onStart, while focus on the first card does nothing. The
     * cards are compared by identity.
     */
    private void handleUpKey() {
        if (layoutManager == null || recyclerView == null
                || adapter == null
                || channelCallback == null) {
            return;
        }
        View itemView = layoutManager.getFocusedChild();
        if (itemView == null) {
            return;
        }
        int currentPosition = recyclerView.getChildAdapterPosition(itemView);
        CardItem item = adapter.getItemAt(currentPosition);
        if (item == null) {
            return;
        }
        CardItem header = adapter.getCard(0);
        if (item != header) {
            channelCallback.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPageSelected(int lastIndex, int currentIndex) {
        // Before onCreate has built the adapter, selection is ignored entirely, including the base
        // class call.
        if (!hasAdapter()) {
            return;
        }
        super.onPageSelected(lastIndex, currentIndex);
        // Stores the previous index, not the new one. An index of -1 later lets renderData reserve
        // extra layout space.
        selectedPosition = lastIndex;

        // On a real page change the fragment is marked attached; the delayed show message then
        // marks it detached.
        if (lastIndex != currentIndex) {
            ElementCacheManager.getInstance().onFragmentAttached(this);
        }

        scheduleVisibleMessage();

        // -1 means no previous page, so focusability is left alone on the first selection.
        // FOCUS_BEFORE_DESCENDANTS keeps focus on the list until renderData's posted step switches
        // it back.
        if (recyclerView != null
                && lastIndex != currentIndex
                && lastIndex != -1) {
            recyclerView.setDescendantFocusability(
                    ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }

        if (focusManager != null) {
            focusManager.setPositions(lastIndex, currentIndex);
        }
        if (popupController != null) {
            popupController.bindRecyclerView(recyclerView, this.adapter);
        }
        if (adapter != null && adapter.getPresenter() != null) {
            adapter.getPresenter().bindItem(adapter, recyclerView);
        }
        ChannelReportController.getInstance().setPageFrom(vClassId);
        // Gray mode may need cards rebuilt after a deselection emptied moduleList; the voice
        // helper is refreshed for the newly shown page.
        refreshAdapterIfEnabled();
        refreshHelper();

    }

    @Override
    public void activate() {
        super.activate();
        // Focus is moved only when all these hold and isReadyForFocus also passes. The direction
        // depends on whether card 0 is a flash header.
        if (!isSelectedPage()
                && adapter != null
                && adapter.getItemCount() > 0
                && focusManager != null) {
            if (isReadyForFocus()) {
                focusManager.moveFocusInDirection(hasFirstItemTemplate());
            }
        }
        // Starts the stay timer and reports a page view with zero stay time; onPageDeselected
        // later reports the elapsed time.
        lastResumeTime = TimeUtils2.getSystemTime();
        reportPageTime(0, focusEnabled);

        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            updateScrollState(true);
        }
        if (visibilityListener != null) {
            visibilityListener.onChannelPageVisible(true);
        }
    }

    private void refreshAdapterIfEnabled() {
        if (!GrayModeManager.getInstance().isGrayEnabled()) {
            return;
        }
        // moduleList is emptied on deselection while the adapter keeps its cards, so this rebinds
        // them for pages shown again in gray mode.
        if (adapter != null && moduleList.size() <= 0 && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    private void renderData(final ChannelDataModel data, final boolean cached) {
        // getModuleList may return null; that case and an empty list both end in the error view
        // below.
        final List<ChannelModuleListBean> moduleBeans = data.getModuleList();
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
        // Every render, success or empty, hides any visible error, marks the page ready and hides
        // the host loading view.
        notifyPageHide();
        this.dataReady = true;
        if (channelDataSource != null) {
            channelDataSource.hideLoading();
        }
        if (moduleBeans != null && moduleBeans.size() > 0) {
            this.moduleList.clear();
            this.moduleList.addAll(moduleBeans);
            final boolean hadItems = adapter.getItemCount() > 0;
            // A refill resets the adapter before the cards are added again. A first fill instead
            // may widen the layout area and preload module texts.
            if (hadItems) {
                this.adapter.reset(false);
            } else {
                if (selectedPosition < 0 && cached) {
                    // First fill from cache while the recorded last index is negative: the layout
                    // area is widened to four scaled 1080-pixel heights, so more cards are laid
                    // out ahead; it is reset to 0 in the posted step.
                    layoutManager.setExtraLayoutSpace(ViewHelper2.scaleHeight(1080) * 4);
                }

                TemplatePreloader.getInstance().drawModuleTexts(moduleList);
            }

            // Counts only cards that were created. Example: modules A, B and C where B yields no
            // card give A position 0 and C position 1.
            int insertPosition = 0;
            for (ChannelModuleListBean module : this.moduleList) {
                CardItem item = ModuleAdapterFactory.createModule(module,
                        getContext(), this.vClassId,
                        this.channelDataSource);
                if (item == null) {
                    continue;
                }

                item.setFragment(this);
                item.setInsertPosition(insertPosition++);
                adapter.addCard(item);
            }

            this.adapter.notifyDataSetChanged();
            // Runs after the adapter change has been posted. It restores child focus, moves focus
            // only on a first fill, resumes the presenter when selected, and finishes the show
            // step here when the delayed show message arrived before the data.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.setDescendantFocusability(
                                ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                    if (!hadItems && isReadyForFocus()) {
                        focusManager.moveFocusInDirection(hasFirstItemTemplate());
                    }

                    if (selected) {
                        updateScrollState(false);
                    }
                    refreshHelper();
                    if (pendingShow) {
                        ElementCacheManager.getInstance().onFragmentDetached(ChannelFragment.this);
                        if (lowMemory) {
                            ImageLoader2.getInstance().clearMemory2(getContext());
                        }
                    }
                    layoutManager.setExtraLayoutSpace(0);
                    if (!usesSharedPool() && visibilityListener != null) {
                        visibilityListener.onChannelLoaded(recyclerView);
                    }
                }
            });
        } else {
            showErrorView();
            this.errorView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView() {
        // Inflation happens once; the stub is then dropped, because a ViewStub can be inflated
        // only once. Later calls keep the view found the first time.
        if (errorViewStub == null) {
            return;
        }
        errorViewStub.inflate();
        errorViewStub = null;
        errorView = (ChannelErrorView) rootView.findViewById(R.id.channel_error_view);
    }

    @Override
    public void onPageDeselected(int lastIndex, int currentIndex) {
        super.onPageDeselected(lastIndex, currentIndex);

        // Hide work, focus changes and the reporter reset apply only on a real page change; the
        // stay-time report and cleanup below run on every call.
        if (lastIndex != currentIndex) {
            notifyPageHide();
            scheduleHideMessage();
        }

        if (lastIndex != currentIndex) {
            if (recyclerView != null) {
                recyclerView.setDescendantFocusability(
                        ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
            if (focusManager != null) {
                focusManager.setVertical(false);
            }
            ChannelReportManager.INSTANCE.getReporter().setData("", "", channelId);
        }

        // Stay time is measured from the last activate; it is registered along with a fresh event
        // listener.
        reportPageTime(TimeUtils2.getSystemTime() - lastResumeTime, focusEnabled);
        registerListener(this.createEventListener());

        moduleList.clear();
        if (null != recyclerHelper) {
            recyclerHelper.onPageExit();
        }
        if (visibilityListener != null) {
            visibilityListener.onChannelPageVisible(false);
        }
        // The visibility listener is kept when the index did not change and dropped when leaving
        // for another page; setDataSource must supply it again.
        if (lastIndex != currentIndex) {
            visibilityListener = null;
        }
        pendingData = null;
        // Image memory is cleared when the same index is deselected, or whenever build checking is
        // on.
        if (lastIndex == currentIndex || GlobalConfig.getBuildCheckEnabled()) {
            ImageLoader2.getInstance().clearMemory2(hostActivity);
        }

    }

    /**
     * Cancels both message kinds before posting, so quick toggles leave only the last one.
     * Example: select and then deselect within 300 ms posts hide, which removes the pending show.
     */
    private void scheduleVisibleMessage() {
        if (messageHandler != null) {
            pendingShow = false;
            messageHandler.removeMessages(MSG_PAGE_HIDE);
            messageHandler.removeMessages(MSG_PAGE_SHOW);
            messageHandler.sendEmptyMessageDelayed(MSG_PAGE_SHOW, DELAY);
        }
    }

    private void scheduleHideMessage() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_PAGE_HIDE);
            messageHandler.removeMessages(MSG_PAGE_SHOW);
            messageHandler.sendEmptyMessageDelayed(MSG_PAGE_HIDE, DELAY);
        }
    }

    private void reportPageTime(long stayTime, boolean focusStatus) {
        ChannelReportController.getInstance()
                .reportPV(getPageId2(), vClassId, stayTime, focusStatus);
    }

    /**
     * focusEnabled becomes false, and later page-view reports send that value. On the CH flavor,
     * an HDMI key press stops the player.
     */
    @Override
    public void initData() {
        focusEnabled = false;
        if (FlavorUtil.isCHFlavor()) {
            if (CHHomeKeyChecker.isHDMIKeyPressed()) {
                if (loadingController != null) {
                    loadingController.stopPlayer(true);
                }
            }
        }
    }

    @Override
    public String getPageId() {
        return vClassId;
    }

    /**
     * 设置数据源回调
     *
     * @param callback 数据回调
     * @param listener 显示状态监听
     */
    public void setDataSource(final ChannelHost callback, final HugeAdInputDelegate listener) {
        // With a null host, the controllers set by an earlier call stay in place.
        channelDataSource = callback;
        visibilityListener = listener;
        if (channelDataSource != null) {
            loadingController = channelDataSource.getPlayerController();
            cacheController = channelDataSource.getImmersiveController();
            popupController = channelDataSource.getAutoPlayController();
        }
    }

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    public void setCallback(ChannelDataView callback) {
        this.channelCallback = callback;
    }

    /**
     * Busy means any one of: the list is scrolling, setBusy(true) was called, the player is
     * playing, immersive mode is entered, or auto-play is playing.
     */
    private boolean isBusy() {
        if (recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }

        if (busy) {
            return true;
        }

        if (loadingController != null && loadingController.isPlaying()) {
            return true;
        }

        if (cacheController != null && cacheController.isEntered()) {
            return true;
        }

        if (popupController != null && popupController.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * 刷新语音页面信息
     */
    public void refreshHelper() {
        if (null != recyclerHelper) {
            recyclerHelper.onPageEnter();
        }
    }

    /**
     * 设置当前Fragment是否正在执行任务
     *
     * @param busy 忙
     */
    public void setBusy(boolean busy) {
        // Clearing the flag flushes a parked update at once, provided nothing else keeps the page
        // busy.
        this.busy = busy;
        if (!busy) {
            applyPendingUpdate();
        }
    }

    /**
     * 设置焦点点状态
     *
     * @param focused 标识
     */
    public void setFocusSuppressed(boolean focused) {
        this.focusSuppressed = focused;
    }

    /**
     * Uses the selected flag inherited from the base fragment together with the suppression flag
     * set through setFocusSuppressed.
     */
    private boolean isReadyForFocus() {
        return selected && !focusSuppressed;
    }

    private boolean hasFirstItemTemplate() {
        return adapter != null && adapter.getCard(0) instanceof FlashChannelAdapter;
    }

    /**
     * true pauses the adapter's presenter and false resumes it; nothing happens without a
     * presenter.
     */
    private void updateScrollState(boolean scrolled) {
        if (adapter != null && adapter.getPresenter() != null) {
            adapter.getPresenter().setPaused(scrolled);
        }
    }

    protected abstract String getPageId2();

    private static class FragmentHandler extends Handler {
        private WeakReference<ChannelFragment> fragmentRef;

        public FragmentHandler(ChannelFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChannelFragment fragment = fragmentRef.get();
            // Messages for a fragment that is gone, detached or hidden are dropped.
            if (fragment == null || fragment.isDetached() || fragment.isHidden()) {
                Logger.e("ChannelHandler", "handleMessage fragment is finished!");
                return;
            }
            Logger.d("ChannelHandler", "handleMessage:" + msg.what);
            switch (msg.what) {
                case MSG_PAGE_SHOW:
                    // Records that the show step ran. If data has not arrived yet, renderData's
                    // posted step finishes the detach later.
                    fragment.pendingShow = true;
                    if (fragment.dataReady) {
                        ElementCacheManager.getInstance().onFragmentDetached(fragment);
                        if (fragment.lowMemory) {
                            ImageLoader2.getInstance().clearMemory2(fragment.getContext());
                        }
                    }
                    break;
                case MSG_PAGE_HIDE:
                    // Hiding asks ElementCacheManager to show the fragment's skeleton.
                    ElementCacheManager.getInstance().showFragmentSkeleton(fragment);
                    break;
                default:
                    break;
            }
        }
    }

    private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private ChannelItemSource decoration;

        public ItemOffsetDecoration(ChannelItemSource decoration) {
            this.decoration = decoration;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (this.decoration == null || outRect == null) {
                return;
            }
            // getChildAdapterPosition can return RecyclerView.NO_POSITION for a view being
            // removed, and that value is passed on unchanged.
            int position = parent.getChildAdapterPosition(view);
            decoration.applyItemRect(position, outRect);

        }
    }

    private static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private CardAdapter spanProvider;

        public GridSpanSizeLookup(CardAdapter provider) {
            this.spanProvider = provider;
        }

        @Override
        public int getSpanSize(int position) {
            // The span width for each position comes from the adapter's getItemViewType2; without
            // a provider it is 0.
            return spanProvider == null ? 0 : spanProvider.getItemViewType2(position);
        }
    }

}
