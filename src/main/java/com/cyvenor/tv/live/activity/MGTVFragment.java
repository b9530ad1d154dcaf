/*
 * Hosts the live-TV pager page: a channel list beside a small player window, with a child
 * LiveFragment that plays the chosen channel and can switch between that little window and full
 * screen. When the page is selected, or when its view is created after a selection that arrived
 * too early, bindViews inflates the content stub and preloadChannelData waits for the category
 * list. loadChannelModel then picks the last played channel, fills the list and titles, and
 * creates the LiveFragment once. EventBus events received between onResume and onPause switch
 * channels, refresh titles and change window mode, while key events are routed to the cover layer,
 * the full-screen player, the player area or the channel list. In little-window mode a 10-second
 * idle countdown fades in a dimming cover layer; key presses fade it out and restart the
 * countdown, and focus changes are recorded in mHistoryView so focus can be put back afterwards.
 */
package com.cyvenor.tv.live.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.WindowUtils;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.eventModel.AssetsUpdateEvent;
import com.cyvenor.tv.live.data.model.eventModel.ChangeWindowModeEvent;
import com.cyvenor.tv.live.data.model.eventModel.PlayNextProgramEvent;
import com.cyvenor.tv.live.data.model.eventModel.RefreshMgtvTitleEvent;
import com.cyvenor.tv.live.data.model.eventModel.ResumeVideoEvent;
import com.cyvenor.tv.live.data.model.eventModel.SwitchVideoEvent;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.loading.PlayerLoadingController;
import com.cyvenor.tv.live.ui.LiveIconTipView;
import com.cyvenor.tv.live.ui.categorychannellistview.LittleCategoryChannelListView;
import com.cyvenor.tv.live.util.DelayedHandler;
import com.cyvenor.tv.live.util.DialogHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgProxy;

import org.greenrobot.eventbus.Subscribe;
import com.cyvenor.tv.lib.util.FocusUtils;

public class MGTVFragment extends ChannelBaseFragment implements ViewTreeObserver.OnGlobalFocusChangeListener, VipMsgProxy.PageIdProvider
{
    /**
     * Minimum time between the start of preloadChannelData and the channel model load; a faster
     * category callback is delayed by the difference.
     */
    private final int LOAD_DELAY_TIME_MILLIS = 300;
    /**
     * Idle time in milliseconds before mCoverTimeOutDelayed enters cover mode.
     */
    private final int COVER_TIMEOUT_DELAY_TIME = 10000;

    /**
     * Start and end alpha of the cover fade, so the fully shown cover is partly see-through.
     */
    private final float COVER_LAYER_MIN_ALPHA_VALUE = 0f;
    private final float COVER_LAYER_MAX_ALPHA_VALUE = 0.7f;
    /**
     * Length of each cover fade; the focus and removal runnables are posted with the same delay so
     * they run as the fade ends.
     */
    private final int COVER_DURATION_TIME = 400;

    private ScaleFrameLayout mFirstContentLayout;
    private ScaleFrameLayout mPlayerContentLayout;
    private LittleCategoryChannelListView mChannelListView;
    private ScaleLinearLayout mPlayerAreaLayout;
    private ScaleTextView mMainTitleView;
    private ScaleTextView mSubTitleView;
    private LiveIconTipView mIconTipView;
    /**
     * Last focused view inside the content group, outside the player content and cover, recorded
     * by onGlobalFocusChanged and restored by focusHistoryView; null falls back to the list's
     * selected item.
     */
    private View mHistoryView;
    private LiveStateListener mListener;
    private FragmentManager mFragmentManager;
    private LiveFragment mLiveFragment;
    private ScaleFrameLayout mCoverLayer;
    private DelayedHandler mCoverTimeOutDelayed;
    /**
     * Set when onPageSelected arrives before the root view exists, so createContentView binds
     * views and preloads data itself; cleared on deselect and detach.
     */
    private boolean mHasPendingInit;
    /**
     * Set when onReady runs before the LiveFragment exists; updateChannelList then passes it to
     * selectChannel once and clears it.
     */
    private boolean mPendingDefaultRequestFocus;
    /**
     * Set by any hover over the first content layout; while set, enterCoverMode does nothing,
     * until releaseLiveFragment clears it.
     */
    private boolean mIsHovered;
    /**
     * Activity captured in createContentView, used for the offline toast and the retry dialog.
     */
    private Context mContext;

    /**
     * Posted by enterCoverMode to move focus onto the cover once its fade-in ends, and cancelled
     * by exitCoverMode.
     */
    private Runnable mAddCoverLayerRunnable;
    /**
     * Posted by exitCoverMode to detach the cover after its fade-out; enterCoverMode cancels it if
     * it re-adds the cover first.
     */
    private Runnable mRemoveCoverLayerRunnable;

    public MGTVFragment()
    {
    }

    /**
     * Returns the root view only when it is a ViewGroup, otherwise null, because getContentGroup
     * wraps super.getView.
     */
    @Override
    public View getView()
    {
        return getContentGroup();
    }

    /**
     * Inflates the page layout without attaching it; the content stub is left for bindViews unless
     * a selection already arrived, in which case views are bound and data preloaded here.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.d("MGTVFragment", "onCreateView");
        View rootView = inflater.inflate(R.layout.ottlive_fragment_mgtv, container, false);
        mContext = getActivity();
        if (mHasPendingInit)
        {
            bindViews(rootView);
            preloadChannelData();
        }
        return rootView;
    }

    /**
     * Registers for EventBus events and global focus changes; onPause undoes both, so event
     * handlers and focus tracking run only while the page is resumed.
     */
    @Override
    public void onResume()
    {
        Logger.d("MGTVFragment", "onResume");
        super.onResume();
        EventBusUtils.registerEventBus(MGTVFragment.this);
        View contentGroup = getContentGroup();
        if (contentGroup != null)
        {
            contentGroup.getViewTreeObserver().addOnGlobalFocusChangeListener(MGTVFragment.this);
        }
    }

    @Override
    public void onPause()
    {
        Logger.d("MGTVFragment", "onPause");
        EventBusUtils.unregisterEventBus(MGTVFragment.this);
        // Stops the cover countdown so the cover cannot appear while the page is paused.
        pauseCountDown();
        View contentGroup = getContentGroup();
        if (contentGroup != null)
        {
            contentGroup.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
        super.onPause();
    }

    /**
     * Default focus goes to the channel list at once when the LiveFragment exists; otherwise it is
     * deferred until loadChannelModel fills the list.
     */
    @Override
    public void onReady()
    {
        super.onReady();
        if (mLiveFragment == null)
        {
            mPendingDefaultRequestFocus = true;
        }
        else
        {
            if (mChannelListView != null)
            {
                mChannelListView.requestDefaultFocus();
            }
        }
        Logger.i("MGTVFragment", "requestDefaultFocus !mPendingDefaultRequestFocus:" + mPendingDefaultRequestFocus);
    }

    @Override
    public void onStop()
    {
        Logger.d("MGTVFragment", "onStop");
        super.onStop();
    }

    @Override
    public void initViews()
    {
    }

    @Override
    public void loadData()
    {
    }

    /**
     * Registers the core config returned by createEventListener with the base fragment.
     */
    @Override
    public void initData()
    {
        Logger.d("MGTVFragment", "onActivityPause");
        registerListener(createEventListener());
    }

    /**
     * Drops the state listener and the LiveFragment so neither outlives the attachment.
     */
    @Override
    public void onDetach()
    {
        Logger.d("MGTVFragment", "onDetach");
        super.onDetach();
        mListener = null;
        releaseLiveFragment();
        mHasPendingInit = false;
    }

    @Override
    public void onPageSelected(int from, int to)
    {
        super.onPageSelected(from, to);
        // The resume time is updated even when the same page is reselected, before the from == to
        // early return.
        LiveDataProvider.getInstance().updateFragmentResumeTime();
        if (from == to)
        {
            return;
        }

        // Without a root view only the pending flag is set; createContentView later completes the
        // bind and preload.
        if (rootView == null)
        {
            Logger.e("MGTVFragment", "onPageSelected before initRootView !!! from:" + from + ",to:" + to);
            mHasPendingInit = true;
            return;
        }
        // bindViews inflates the root view's ViewStub once (it returns when the stub is gone); the
        // pager makes a new root view when it brings a page back, whose stub is inflated here.
        bindViews(rootView);
        preloadChannelData();
        mHasPendingInit = false;

        // The player area's selector background is set only while it has none.
        if (mPlayerAreaLayout != null && mPlayerAreaLayout.getBackground() == null)
        {
            mPlayerAreaLayout.setBackgroundResource(R.drawable.ottlive_player_area_selector);
        }
    }

    /**
     * On a real page change a full-screen player first drops to the little window, so the listener
     * gets onLiveStop and the list area is shown again, then the LiveFragment is removed.
     */
    @Override
    public void onPageDeselected(int from, int to)
    {
        super.onPageDeselected(from, to);

        if (from != to)
        {
            if (isLiveFragmentPlaying())
            {
                changeToLittleWindow();
            }
            releaseLiveFragment();
        }
        // The listener is registered again and image memory is cleared even when from == to.
        registerListener(createEventListener());
        ImageLoader2.getInstance().clearMemory2(getActivity());
        mHasPendingInit = false;
    }

    /**
     * Builds the cover runnables and the idle countdown; it runs from bindViews, so until views
     * are bound mCoverTimeOutDelayed is null and the countdown calls do nothing.
     */
    private void initCoverHelpers()
    {
        if (!FlavorUtil.isHxFlavor())
        {
            GlobalConfig.getDebugMode();
        }

        mAddCoverLayerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (mCoverLayer != null)
                {
                    Logger.i("MGTVFragment", "mCoverLayer requestFocus ");
                    mCoverLayer.requestFocus();
                }
            }
        };

        mRemoveCoverLayerRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (mCoverLayer == null)
                {
                    return;
                }
                ViewGroup contentGroup = getContentGroup();
                if (contentGroup != null && contentGroup.indexOfChild(mCoverLayer) >= 0)
                {
                    Logger.i("MGTVFragment", "mCoverLayer removed !");
                    contentGroup.removeView(mCoverLayer);
                }
            }
        };

        // When the countdown times out after COVER_TIMEOUT_DELAY_TIME, 10 seconds, the page enters
        // cover mode.
        mCoverTimeOutDelayed = new DelayedHandler()
        {
            @Override
            protected void onTimeout()
            {
                enterCoverMode();
            }

            @Override
            protected int getDelayMillis()
            {
                return COVER_TIMEOUT_DELAY_TIME;
            }
        };
    }

    /**
     * When the stub is no longer found in the tree, the views are treated as already bound and
     * nothing, including the cover helpers, is rebuilt.
     */
    private void bindViews(View rootView)
    {
        ViewStub contentVS = (ViewStub) rootView.findViewById(R.id.ottlive_mgtv_content_vs);
        if (contentVS == null)
        {
            Logger.d("MGTVFragment", "viewStub is null !don't need inflateView!");
            return;
        }
        contentVS.inflate();

        mFirstContentLayout = (ScaleFrameLayout) rootView.findViewById(R.id.ottlive_first_content_sfl);
        mPlayerContentLayout = (ScaleFrameLayout) rootView.findViewById(R.id.ottlive_player_content);
        mChannelListView = (LittleCategoryChannelListView) rootView.findViewById(R.id.ottlive_little_category_channel_list_view);
        mPlayerAreaLayout = (ScaleLinearLayout) rootView.findViewById(R.id.ottlive_player_area_ll);
        mMainTitleView = (ScaleTextView) rootView.findViewById(R.id.ottlive_main_title_stv);
        mSubTitleView = (ScaleTextView) rootView.findViewById(R.id.ottlive_sub_title_stv);
        mIconTipView = (LiveIconTipView) rootView.findViewById(R.id.ottlive_icon_tip_view);

        // Focus on the player area expands the tip icon and scales the subtitle; clicking the tip
        // icon goes full screen.
        mPlayerAreaLayout.setOnFocusChangeListener(mPlayerFocusChangeListener);
        mPlayerContentLayout.setBackgroundResource(R.color.ottlive_black);
        mIconTipView.setClickable(true);
        mIconTipView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                changeToFullWindow();
            }
        });

        ViewHelper2.recycleView(mPlayerAreaLayout);

        // Hover events are observed only to set mIsHovered; returning false leaves them to normal
        // handling.
        mFirstContentLayout.setOnHoverListener(new View.OnHoverListener()
        {
            @Override
            public boolean onHover(View v, MotionEvent event)
            {
                mIsHovered = true;
                return false;
            }
        });

        initCoverHelpers();
    }

    /**
     * Records the start time, shows loading through dispatchLoad, then registers a category
     * callback with LiveDataProvider; the retry path calls this method again to register a new
     * callback.
     */
    private void preloadChannelData()
    {
        final long start = TimeUtils2.getSystemTime();
        dispatchLoad();
        LiveDataProvider.getInstance().addCategoryCallback(new LiveDataProvider.Callback()
        {
            @Override
            public void onSuccess()
            {
                Logger.i("MGTVFragment", "rePreLoad CategoryChannelModel success");
                // Selection and attachment are checked because the callback can arrive after the
                // page was left or the fragment detached; notifyPageHide runs in both branches.
                if (selected && isAdded())
                {
                    // Example: a callback 120 ms after start gives 300 - 120 = 180, so the load is
                    // posted 180 ms later; at 450 ms the value is -150 and the load runs at once.
                    // The delayed path also needs mCoverTimeOutDelayed, which exists only after
                    // bindViews.
                    long delayTime = LOAD_DELAY_TIME_MILLIS - (TimeUtils2.getSystemTime() - start);
                    Logger.d("MGTVFragment", "delay load !" + "delayTime:" + delayTime);
                    if (delayTime > 0 && mCoverTimeOutDelayed != null)
                    {
                        Runnable task = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                loadChannelModel(LiveDataProvider.getInstance().getCategoryChannelList());
                            }
                        };
                        MainHandler.getInstance().postDelayed(task, delayTime);
                    }
                    else
                    {
                        loadChannelModel(LiveDataProvider.getInstance().getCategoryChannelList());
                    }
                    notifyPageHide();
                }
                else
                {
                    Logger.i("MGTVFragment", "MGTVFragment isDetached ，return !");
                    notifyPageHide();
                }
            }

            @Override
            public void onFailure()
            {
                // On failure the loading state is ended and a retry dialog is shown; its negative
                // button does nothing.
                Logger.w("MGTVFragment", "rePreLoad CategoryChannelModel fail");
                notifyPageHide();
                DialogHelper.showRetryCategoryDialog(mContext, new TipsDialog.ButtonClickListener()
                {
                    @Override
                    public void onPositiveClick()
                    {
                        // Retry shows loading again, asks for the category list again and
                        // registers a fresh callback for it.
                        dispatchLoad();
                        LiveDataProvider.getInstance().preloadCategoryList();
                        preloadChannelData();
                    }

                    @Override
                    public void onNegativeClick()
                    {
                    }
                });
            }
        });
    }

    private void loadChannelModel(CategoryChannelListModel listModel)
    {
        // Rechecked here because the delayed post may run after the page was left.
        if (!selected || !isAdded())
        {
            return;
        }

        // With no last played data the error logic runs and the list, titles and player are left
        // untouched.
        LivePlayerData lastData = LiveProgramUtils.loadLastPlayedData();
        if (lastData == null)
        {
            Logger.w("LiveModule", "livePlayerData is null !runErrorLogic !");
            LiveErrorHandler.getInstance().runErrorLogic(null);
            return;
        }
        String initCategoryId = lastData.getCategoryId();
        String initProgramId = null;
        String initChannelId = lastData.getCameraId();
        boolean isActLive = LivePlayerData.isActivityLiveChannelType(lastData.getChannelType());
        // Activity live channels are found by activity id, carousel channels by channel id.
        String defaultProgramId = isActLive ? lastData.getActivityId() : lastData.getChannelId();
        // An ended activity live leaves initProgramId null, so the list's first channel is used
        // instead, as it is for any empty id.
        if (isActLive && LiveProgramUtils.isChannelEnd(listModel, lastData))
        {
            Logger.i("MGTVFragment", "activityLive is finished!play default program!");
        }
        else
        {
            initProgramId = defaultProgramId;
        }
        if (StringUtils2.isEmpty(initProgramId))
        {
            initProgramId = LiveProgramUtils.getFirstChannelId(listModel);
        }
        // findChannelIndex gives category and channel indexes; a negative value means the saved
        // channel was not found in listModel.
        int[] indexArray = LiveProgramUtils.findChannelIndex(listModel, initCategoryId, initProgramId);
        int initCategoryIndex = indexArray[0];
        int initChannelIndex = indexArray[1];
        boolean hasError = false;
        // Example: a saved channel missing from the list gives [-1, -1]; the list opens at
        // category 0, channel 0, hasError makes createLiveFragment play that channel instead of
        // the saved ids, and the offline toast shows on every launch but the first.
        if (initCategoryIndex < 0 || initChannelIndex < 0)
        {
            if (!LiveDataProvider.getInstance().isFirstLaunch())
            {
                ToastUtils.showOfflineToast(mContext);
            }
            initCategoryIndex = 0;
            hasError = true;
            initChannelIndex = 0;
        }
        // markLaunched comes after the isFirstLaunch check, so only the first launch skips the
        // toast.
        LiveDataProvider.getInstance().markLaunched();
        updateChannelList(listModel, initCategoryIndex, initChannelIndex);
        updateTitlesAt(initCategoryIndex, initChannelIndex);
        Logger.i("MGTVFragment", "realLoad and mLiveFragment is :" + mLiveFragment);
        // The LiveFragment is created only once; later loads only refresh the list and titles.
        if (mLiveFragment == null)
        {
            createLiveFragment(listModel, initCategoryIndex, initChannelIndex, initCategoryId, initProgramId, initChannelId,
                    hasError);
        }
    }

    /**
     * The list is reset before setData so it starts from the new model; the pending default focus
     * is passed to selectChannel and consumed here.
     */
    private void updateChannelList(CategoryChannelListModel listModel, int initCategoryIndex, int initChannelIndex)
    {
        if (mChannelListView == null)
        {
            return;
        }
        mChannelListView.setBorderListener(mBorderListener);
        mChannelListView.reset();
        mChannelListView.setData(listModel, initCategoryIndex, initChannelIndex);
        mChannelListView.selectChannel(initCategoryIndex, initChannelIndex, mPendingDefaultRequestFocus);
        if (mPendingDefaultRequestFocus)
        {
            mPendingDefaultRequestFocus = false;
        }
    }

    /**
     * If no channel exists at the indexes, or there is no child fragment manager, mLiveFragment is
     * set back to null so a later load can try again.
     */
    private void createLiveFragment(CategoryChannelListModel listModel, int categoryIndex, int channelIndex, String categoryId, String programId, String channelId, boolean
                                            hasError)
    {
        mLiveFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        CategoryChannelListModel.CategoryBean.ChannelsBean channel = LiveProgramUtils.getChannelAt(listModel, categoryIndex, channelIndex);
        if (channel == null)
        {
            Logger.w("LiveModule", "loadLiveFragment but channelsBean is null!");
            mLiveFragment = null;
            return;
        }
        boolean isActLive = LivePlayerData.isActivityLiveChannelType(LivePlayerData.parseChannelType(channel.getType()));
        // With hasError the saved ids are discarded: the fallback channel's own id becomes the
        // program id, and the category id is resolved from categoryIndex on the next line.
        if (hasError)
        {
            programId = channel.getId();
            channelId = null;
            categoryId = null;
        }
        categoryId = StringUtils2.isEmpty(categoryId) ? LiveProgramUtils.getCurrentCategoryId(categoryIndex) : categoryId;
        LivePlayerData dataModel = buildPlayData(categoryId, programId, channelId, isActLive);
        bundle.putSerializable("LiveFragment_Data", dataModel);
        mLiveFragment.setArguments(bundle);
        mLiveFragment.setExitListener(mLiveFragmentListener);

        mFragmentManager = getChildFragmentManager();
        if (mFragmentManager == null)
        {
            Logger.w("MGTVFragment", "MGTVFragment getFragmentManager is null");
            mLiveFragment = null;
            return;
        }

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The LiveFragment replaces whatever fills the player content container; allowing state
        // loss keeps the commit from throwing after state has been saved.
        fragmentTransaction.replace(R.id.ottlive_player_content, mLiveFragment);
        fragmentTransaction.commitAllowingStateLoss();
        try
        {
            // Runs the transaction at once so the LiveFragment is attached before this returns; a
            // NullPointerException from it is printed and ignored.
            mFragmentManager.executePendingTransactions();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Activity live data carries activity and camera ids; carousel data carries only the channel
     * id, and the channelId argument is not used.
     */
    private LivePlayerData buildPlayData(String categoryId, String programId, String channelId, boolean isActLive)
    {
        LivePlayerData dataModel = new LivePlayerData();
        dataModel.setCategoryId(categoryId);
        if (isActLive)
        {
            dataModel.setActivityId(programId);
            dataModel.setCameraId(channelId);
            dataModel.setChannelType("channeltype_activity_live");
        }
        else
        {
            dataModel.setChannelId(programId);
            dataModel.setChannelType("channeltype_carousel_live");
        }
        return dataModel;
    }

    /**
     * Starts the idle countdown through startDelayed; pauseCountDown is the call that cancels it.
     */
    private void cancelCountDown()
    {
        if (mCoverTimeOutDelayed != null)
        {
            mCoverTimeOutDelayed.startDelayed();
        }
    }

    private void pauseCountDown()
    {
        if (mCoverTimeOutDelayed != null)
        {
            mCoverTimeOutDelayed.cancel();
        }
    }

    /**
     * Cancels the countdown, fades out any cover, then starts the countdown again, so the cover
     * returns only after another 10 idle seconds.
     */
    private void resetCountDownAndCoverLayer()
    {
        pauseCountDown();
        exitCoverMode();
        cancelCountDown();
    }

    /**
     * Keys from the page go to handleKeyArrived and are consumed; otherwise only down events are
     * handled, checked in this order: cover focus, full-screen player, player area, channel list.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event, boolean isFromPage)
    {
        Logger.d("MGTVFragment", "event:" + event + "isFromTab:" + isFromPage);
        if (isFromPage)
        {
            handleKeyArrived(event);
            return true;
        }

        if (event == null || event.getAction() == KeyEvent.ACTION_UP)
        {
            return false;
        }

        // While the cover's focusable child holds focus, the key only brings focus back and clears
        // the cover; it is not passed on.
        if (mCoverLayer != null && mCoverLayer.getChildAt(0) != null && mCoverLayer.getChildAt(0).hasFocus())
        {
            focusHistoryView();
            resetCountDownAndCoverLayer();
            return true;
        }

        // liveFragment所在为当前窗口，则liveFragment独占按键事件
        if (isLiveFragmentPlaying())
        {
            return mLiveFragment == null || mLiveFragment.dispatchKeyEvent(event);
        }
        else
        {
            //焦点不在cover上，按任意键之后，cover应该消失
            resetCountDownAndCoverLayer();
        }

        // Back stops the countdown that resetCountDownAndCoverLayer has just restarted.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode())
        {
            pauseCountDown();
        }

        // Before bindViews these are null and keys are left unhandled.
        if (mPlayerAreaLayout == null || mChannelListView == null)
        {
            return false;
        }

        // 当前焦点在播放区域，则该区域处理按键事件
        if (mPlayerAreaLayout.hasFocus())
        {
            return handleKeyEvent(event);
        }

        return mChannelListView.dispatchKeyEvent(event);
    }

    /**
     * Returns the core config held by LiveDataProvider, which initData and onPageDeselected
     * register.
     */
    @Override
    public DeviceInfoManager2.DeviceInfo createEventListener()
    {
        return LiveDataProvider.getInstance().getCoreConfig();
    }

    /**
     * Used only while the player area has focus; left moves focus to the channel list, center or
     * enter goes full screen, the other directions run the border handlers, and other keys return
     * false.
     */
    private boolean handleKeyEvent(KeyEvent event)
    {
        if (event == null || event.getAction() == KeyEvent.ACTION_UP)
        {
            return false;
        }

        int keyCode = event.getKeyCode();
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mChannelListView.focusChannelList();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handleRightBorder();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                handleTopBorder();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                handleBottomBorder();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                changeToFullWindow();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Selects the new channel in the list, taking focus only while the player is full screen, then
     * updates the titles.
     */
    @Subscribe
    public void switchChannel(SwitchVideoEvent event)
    {
        if (event == null)
        {
            return;
        }
        LivePlayerData playerData = event.getData();
        playChannel(playerData, isLiveFragmentPlaying());
        updateTitles(playerData);
    }

    /**
     * Acts only when the event asks for a focus change; it reselects the channel with focus but
     * leaves the titles unchanged.
     */
    @Subscribe
    public void resumePlayer(ResumeVideoEvent event)
    {
        if (event == null)
        {
            return;
        }
        LivePlayerData playerData = event.getData();
        if (event.isNeedChangeFocus())
        {
            playChannel(playerData, true);
        }
    }

    /**
     * List focus is cleared and playing marks refreshed before the next program is selected with
     * focus and the titles updated.
     */
    @Subscribe
    public void playNextProgram(PlayNextProgramEvent event)
    {
        if (event == null)
        {
            return;
        }
        if (mChannelListView != null)
        {
            mChannelListView.clearFocusState();
            mChannelListView.refreshPlayingState();
        }
        LivePlayerData playerData = event.getData();
        playChannel(playerData, true);
        updateTitles(playerData);
    }

    /**
     * Looks up the channel for the event's data and refreshes the titles through the carousel
     * callback; a channel that is not found leaves the titles unchanged.
     */
    @Subscribe
    public void onRefreshMgtvTitleEvent(RefreshMgtvTitleEvent event)
    {
        if (event == null)
        {
            return;
        }
        LivePlayerData livePlayerData = event.getData();
        CategoryChannelListModel categoryChannelList = LiveDataProvider.getInstance().getCategoryChannelList();
        CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = LiveProgramUtils.findChannelBean(categoryChannelList, livePlayerData);
        loadPlayBillTitle(channelsBean);
    }

    /**
     * Replaces the list's model with the event's current model and redraws the list.
     */
    @Subscribe
    public void onAssetsUpdateEvent(AssetsUpdateEvent event)
    {
        if (event == null)
        {
            return;
        }
        if (mChannelListView != null)
        {
            Logger.d("MGTVFragment", "onAssetsUpdateEvent --- refreshChannelList");
            mChannelListView.updateModel(event.getCurrentModel());
            mChannelListView.refreshChannelList();
        }
    }

    @Subscribe
    public void dealChangeWindowModeEvent(ChangeWindowModeEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Lets other components switch the window mode through this event.
        if (event.isChangeToFullWindow())
        {
            changeToFullWindow();
        }
        else
        {
            changeToLittleWindow();
        }
    }

    /**
     * Does nothing unless the player area, LiveFragment and tip icon exist; it starts the idle
     * countdown, tells the listener playback left full screen, shows the list area and tip icon,
     * and restores focus.
     */
    private void changeToLittleWindow()
    {
        if (mPlayerAreaLayout == null || mLiveFragment == null || mIconTipView == null)
        {
            Logger.w("MGTVFragment", "can't changeToLittleWindow !!!mPlayerAreaLL:"
                    + mPlayerAreaLayout + ",mLiveFragment" + mLiveFragment + ",mLiveIconTipView:" + mIconTipView);
            return;
        }

        cancelCountDown();
        if (mListener != null)
        {
            mListener.onLiveStop();
        }
        mFirstContentLayout.setVisibility(View.VISIBLE);
        focusHistoryView();
        mIconTipView.setVisibility(View.VISIBLE);
        if (mLiveFragment != null)
        {
            mLiveFragment.stopModeController();
        }
        if (GlobalConfig.getTestMode())
        {
            WindowUtils.setFullScreen(getActivity(), true);
        }
        Logger.i("MGTVFragment", "changeToLittleWindow");
    }

    /**
     * Stops the countdown so the cover never appears over full-screen playback; INVISIBLE hides
     * the list area while keeping its layout space.
     */
    private void changeToFullWindow()
    {
        if (mLiveFragment == null || mIconTipView == null)
        {
            Logger.w("MGTVFragment", "can't changeToFullWindow !!!mLiveFragment:" + mLiveFragment + ",mLiveIconTipView:" + mIconTipView);
            return;
        }

        pauseCountDown();
        mFirstContentLayout.setVisibility(View.INVISIBLE);
        if (mListener != null)
        {
            mListener.onLiveStart();
        }
        mIconTipView.setVisibility(View.GONE);
        if (mLiveFragment != null)
        {
            mLiveFragment.stopModeController();
        }
        if (GlobalConfig.getTestMode())
        {
            WindowUtils.setFullScreen(getActivity(), false);
        }
        Logger.i("MGTVFragment", "changeToFullWindow");
    }

    /**
     * While full screen, list focus state is cleared before the selection moves.
     */
    private void playChannel(LivePlayerData playerData, boolean isNeedChangeFocus)
    {
        if (isLiveFragmentPlaying() && mChannelListView != null)
        {
            mChannelListView.clearFocusState();
        }
        updateChannelSelection(playerData, isNeedChangeFocus);
    }

    /**
     * Example: a channel not found gives [-1, 2], clamped to [0, 2], so the list always gets
     * non-negative indexes; null player data changes nothing.
     */
    private void updateChannelSelection(LivePlayerData playerData, boolean isNeedChangeFocus)
    {
        CategoryChannelListModel listModel = LiveDataProvider.getInstance().getCategoryChannelList();
        if (playerData == null)
        {
            return;
        }
        boolean isActLive = LivePlayerData.isActivityLiveChannelType(playerData.getChannelType());
        String programId = isActLive ? playerData.getActivityId() : playerData.getChannelId();
        String categoryId = playerData.getCategoryId();
        int[] indexArray = LiveProgramUtils.findChannelIndex(listModel, categoryId, programId);
        int categoryIndex = indexArray[0];
        int channelIndex = indexArray[1];
        categoryIndex = Math.max(0, categoryIndex);
        channelIndex = Math.max(0, channelIndex);
        mChannelListView.setData(listModel, categoryIndex, channelIndex);
        mChannelListView.selectChannel(categoryIndex, channelIndex, isNeedChangeFocus);
    }

    /**
     * The subtitle is always set, empty when the channel or its program name is not found; the
     * main title changes only when the channel is found, so an unknown channel keeps the old name.
     */
    private void updateTitles(LivePlayerData playerData)
    {
        CategoryChannelListModel listModel = LiveDataProvider.getInstance().getCategoryChannelList();
        CategoryChannelListModel.CategoryBean.ChannelsBean channel = LiveProgramUtils.findChannelBean(listModel, playerData);
        String programName = LiveProgramUtils.getCurrentProgramName(channel);
        mSubTitleView.setText(LiveProgramUtils.emptyIfNull(programName));
        if (channel != null)
        {
            mMainTitleView.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
        }
    }

    /**
     * Same title update as updateTitles, but the channel is found by position instead of by player
     * data.
     */
    private void updateTitlesAt(int categoryIndex, int channelIndex)
    {
        CategoryChannelListModel listModel = LiveDataProvider.getInstance().getCategoryChannelList();
        CategoryChannelListModel.CategoryBean.ChannelsBean channel = LiveProgramUtils.getChannelAt(listModel, categoryIndex, channelIndex);
        String programName = LiveProgramUtils.getCurrentProgramName(channel);
        mSubTitleView.setText(LiveProgramUtils.emptyIfNull(programName));
        if (channel != null)
        {
            mMainTitleView.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
        }
    }

    /**
     * On success the titles change only if the main title still equals this channel's name, so a
     * reply for a channel already left is ignored; the program text falls back to the channel's
     * own program name when there is no current carousel item. On failure both titles come from
     * the channel itself.
     */
    private void loadPlayBillTitle(final CategoryChannelListModel.CategoryBean.ChannelsBean channel)
    {
        if (channel == null)
        {
            return;
        }

        LiveDataProvider.getInstance().addCarouselCallback(new LiveDataProvider.Callback()
        {
            @Override
            public void onSuccess()
            {
                PlayBillModel.PlayBillItemModel item = LiveProgramUtils.getCurrentCarouselItem();
                String channelName = channel.getName();
                if (channelName != null && channelName.equals(mMainTitleView.getText()))
                {
                    String programName = null;
                    if (item == null)
                    {
                        programName = LiveProgramUtils.getCurrentProgramName(channel);
                    }
                    else
                    {
                        programName = item.getProgramText();
                    }
                    Logger.i("MGTVFragment", ">>>>>>>> 当前节目名称:" + programName);
                    mSubTitleView.setText(LiveProgramUtils.emptyIfNull(programName));
                    mMainTitleView.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
                }
            }

            @Override
            public void onFailure()
            {
                mSubTitleView.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.getCurrentProgramName(channel)));
                mMainTitleView.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
            }
        });
    }

    /**
     * True only when a LiveFragment exists and its mode controller reports full screen;
     * little-window playback counts as false.
     */
    private boolean isLiveFragmentPlaying()
    {
        if (mLiveFragment == null)
        {
            return false;
        }
        PlayerLoadingController modeController = mLiveFragment.getModeController();
        return modeController != null && modeController.isFullScreen();
    }

    /**
     * Null before a view exists or when the root is not a ViewGroup; callers check for null.
     */
    public ViewGroup getContentGroup()
    {
        View view = super.getView();
        if (view instanceof ViewGroup)
        {
            return (ViewGroup) view;
        }
        return null;
    }

    /** --------------------- events listeners begin ---------------------- **/
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        // Focus is recorded only inside the content group, outside the player content and cover,
        // and while not full screen, so restoring it never lands on the player or the cover.
        if (!ViewHelper2.isDescendantOf(mPlayerContentLayout, newFocus)
                && !ViewHelper2.isDescendantOf(mCoverLayer, newFocus)
                && !isLiveFragmentPlaying()
                && ViewHelper2.isDescendantOf(getContentGroup(), newFocus))
        {
            mHistoryView = newFocus;
        }
    }
    /** --------------------- events listeners end ---------------------- **/

    /** --------------------- methods for LiveFragment's lifecycle begin ---------------------- **/
    private void releaseLiveFragment()
    {
        // Removes the LiveFragment synchronously; any exception is printed, and mLiveFragment is
        // cleared either way.
        if (mFragmentManager != null && mLiveFragment != null)
        {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.remove(mLiveFragment);
            try
            {
                fragmentTransaction.commitNowAllowingStateLoss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mLiveFragment = null;
        }
        // Focus history, hover flag and countdown are reset so the next LiveFragment starts with a
        // fresh cover state.
        mHistoryView = null;
        mIsHovered = false;
        pauseCountDown();
    }
    /** --------------------- methods for LiveFragment's lifecycle end ---------------------- **/

    private void enterCoverMode()
    {
        // Cover mode runs only when the server config enables it, and not in debug mode, while
        // hovered, or before the view exists.
        if (!ServerSideConfigs.isCarouselLiveCoverMode())
        {
            return;
        }
        Logger.d("MGTVFragment", "intoCoverMode");
        ViewGroup contentGroup = getContentGroup();
        if (contentGroup == null || GlobalConfig.getDebugMode() || mIsHovered)
        {
            return;
        }

        // The player content must be a direct child of the content group; indexOfChild gives -1
        // otherwise and the cover is skipped.
        int livePlayerContentIndex = contentGroup.indexOfChild(contentGroup.findViewById(R.id.ottlive_player_content));
        if (livePlayerContentIndex < 0)
        {
            return;
        }

        // The cover is built once: a black full-size frame holding one focusable view, the child
        // that onKeyEvent checks for focus.
        if (mCoverLayer == null)
        {
            mCoverLayer = new ScaleFrameLayout(getActivity());
            View v = new View(getActivity());
            v.setFocusable(true);
            mCoverLayer.addView(v);
            mCoverLayer.setBackgroundResource(R.color.ottlive_black);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mCoverLayer.setLayoutParams(params);
        }

        // A cover still attached from a pending fade-out is detached now and its removal
        // cancelled, since adding a view that already has a parent throws.
        if (contentGroup.indexOfChild(mCoverLayer) >= 0)
        {
            contentGroup.removeCallbacks(mRemoveCoverLayerRunnable);
            contentGroup.removeView(mCoverLayer);
        }

        // Inserted at the player content's index, the cover draws, in the default drawing order,
        // after the siblings before it and under the player content, dimming the page around the
        // player.
        contentGroup.addView(mCoverLayer, livePlayerContentIndex);

        // Fades from 0 to 0.7 over 400 ms, then moves focus onto the cover so the next key press
        // is caught by onKeyEvent.
        mCoverLayer.setAlpha(COVER_LAYER_MIN_ALPHA_VALUE);
        ViewCompat.animate(mCoverLayer)
                .alpha(COVER_LAYER_MAX_ALPHA_VALUE)
                .setDuration(COVER_DURATION_TIME)
                .start();

        mCoverLayer.postDelayed(mAddCoverLayerRunnable, COVER_DURATION_TIME);
    }

    private void exitCoverMode()
    {
        Logger.d("MGTVFragment", "exitCoverMode");
        ViewGroup contentGroup = getContentGroup();
        // Does nothing when the cover was never built or is not attached.
        if (contentGroup == null || mCoverLayer == null || contentGroup.indexOfChild(mCoverLayer) < 0)
        {
            return;
        }
        // The pending focus runnable is cancelled so a cover fading out cannot still take focus;
        // removal waits for the 400 ms fade.
        mCoverLayer.removeCallbacks(mAddCoverLayerRunnable);
        ViewCompat.animate(mCoverLayer)
                .alpha(COVER_LAYER_MIN_ALPHA_VALUE)
                .setDuration(COVER_DURATION_TIME)
                .start();
        contentGroup.postDelayed(mRemoveCoverLayerRunnable, COVER_DURATION_TIME);
    }

    /**
     * Border callbacks from the channel list; the right border moves focus into the player area
     * and reports whether it took focus.
     */
    private BorderListener mBorderListener = new BorderListener()
    {
        @Override
        public boolean onLeftBorder()
        {
            return handleLeftBorder();
        }

        @Override
        public boolean onRightBorder()
        {
            return mPlayerAreaLayout != null && mPlayerAreaLayout.requestFocus();
        }

        @Override
        public boolean onTopBorder()
        {
            return handleTopBorder();
        }

        @Override
        public boolean onBottomBorder()
        {
            return handleBottomBorder();
        }
    };

    /**
     * Set on the player area in bindViews; the tip icon stays expanded and the subtitle scaled
     * only while the area has focus.
     */
    private View.OnFocusChangeListener mPlayerFocusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (hasFocus)
            {
                mIconTipView.expand();
                FocusUtils.animateFocusScale(mSubTitleView, true);
            }
            else
            {
                mIconTipView.collapse();
                FocusUtils.animateFocusScale(mSubTitleView, false);
            }
        }
    };

    /**
     * When the LiveFragment reports an exit, playback returns to the little window.
     */
    private LiveFragment.ExitListener mLiveFragmentListener = new LiveFragment.ExitListener()
    {
        @Override
        public void onExit()
        {
            changeToLittleWindow();
        }
    };


    /**
     * Each border handler returns true so the border move counts as handled; the left, top and
     * right handlers also stop the countdown, the bottom one does not.
     */
    private boolean handleLeftBorder()
    {
        pauseCountDown();
        showViews();
        return true;
    }

    private boolean handleTopBorder()
    {
        pauseCountDown();
        hideViews();
        return true;
    }

    private boolean handleRightBorder()
    {
        pauseCountDown();
        focusViews(mPlayerAreaLayout, mPlayerContentLayout, mIconTipView);
        return true;
    }

    private boolean handleBottomBorder()
    {
        enableViews();
        return true;
    }

    /**
     * Ignores up events and does nothing while full screen; any other key restores focus, and down
     * first resets the countdown and cover.
     */
    private void handleKeyArrived(KeyEvent event)
    {
        Logger.d("MGTVFragment", "onKeyArrived，KeyEvent：" + event);
        if (event == null || event.getAction() == KeyEvent.ACTION_UP)
        {
            return;
        }

        // live gate, 直播通道
        if (isLiveFragmentPlaying())
        {
            return;
        }

        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN)
        {
            focusHistoryView();
            return;
        }

        resetCountDownAndCoverLayer();
        focusHistoryView();
    }

    /**
     * Falls back to the list's selected item when no focus was recorded.
     */
    private void focusHistoryView()
    {
        Logger.i("MGTVFragment", "mHistoryView : " + mHistoryView);
        if (mHistoryView != null)
        {
            ViewHelper2.requestFocusSafe(mHistoryView);
        }
        else if (mChannelListView != null)
        {
            mChannelListView.requestSelectedFocus();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method
    ///////////////////////////////////////////////////////////////////////////

    public void setLiveListener(LiveStateListener listener)
    {
        // The listener receives onLiveStart and onLiveStop from the window changes and is cleared
        // in onDetach.
        mListener = listener;
    }

    @Override
    public String getPageId()
    {
        // Fixed page id supplied to VipMsgProxy through PageIdProvider.
        return "58";
    }
}
