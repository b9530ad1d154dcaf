/*
 * Shows a TV playbill overlay: a title, a setup button, and a horizontal focusable list of items
 * below it. The view starts hidden and hides itself after five seconds with no input. bindData
 * picks one of three adapters from the model's type (carousel, TV live or activity live), and show
 * makes the view visible and starts the hide timer. Clicks are routed by type: carousel items open
 * on-demand play and TV live items switch channel. Activity live items switch camera or channel
 * depending on the adapter's show mode, and position 0 swaps the list between the model and its
 * attached model.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider.ActionType;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.LiveDataProvider;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.util.DelayedHandler;
import com.cyvenor.tv.live.util.JumpUtils2;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.ToastUtils;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.PlayBillModel.PlayBillItemModel;
import com.cyvenor.tv.live.ui.playbillview.LivePlayBillItem.LiveShowMode;
import com.cyvenor.tv.live.ui.popup.PopupView;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

/**
 * Popup that owns its own focus handling: key events go to the setup view or the list, and border
 * callbacks from the list decide shaking, moving focus up, or hiding.
 */
public class PlayBillView extends ScaleLinearLayout
        implements Animation.AnimationListener, PopupView, BasePlayBillViewHolder.ItemListener,
        BorderListener,TvRecyclerAdapter.OnItemClickedListener {

    private static final String TAG = "PlayBillView";
    /**
     * Milliseconds of no key, touch or hover input before mAutoHideHandler hides the overlay.
     */
    private static final int HIDE_DELAY = 5000;

    private Context mContext;
    private ScaleTextView mTitleView;
    private TvRecyclerView mRecyclerView;
    private BasePlayBillAdapter mAdapter;
    private TvLinearLayoutManager mLayoutManager;
    private Animation mShakeAnimation;
    private PlayBillModel mPlayBillModel;
    private LivePlayerData mCurrentChannel;
    /** PlayBillModel Type */
    private PlayBillModel.PlayBillType mPlayBillType;
    private ScaleTextView mSetUpView;

    /**
     * False while the shake animation runs, so repeated left or right border hits do not restart
     * it mid-shake; onAnimationStart and onAnimationEnd toggle it.
     */
    private boolean mIsAnimEnable = true;
    /**
     * Only used for activity live playbills: the second list that toggleActivityLiveMode swaps in
     * place of mPlayBillModel.
     */
    private PlayBillModel mAttachPlayBillModel;//关联PlayBill

    /**
     * Auto-hide timer: on timeout it hides without animation and reports a timeout action; input
     * handlers cancel and restart it to extend the delay.
     */
    private final DelayedHandler mAutoHideHandler =  new DelayedHandler() {

        @Override
        protected int getDelayMillis() {
            return HIDE_DELAY;
        }

        @Override
        protected void onTimeout() {
            hide(false);
            LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_TIMEOUT);
        }

    };

    public PlayBillView(Context context) {
        super(context);
        initView();
    }

    public PlayBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors; inflates the layout into this view and leaves it GONE
     * until show is called.
     */
    private void initView() {
        mContext = getContext();
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setClipChildren(false);
        mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ottlive_anim_shake_x);
        mShakeAnimation.setAnimationListener(this);
        setBackgroundColor(mContext.getResources().getColor(R.color.ottlive_playbill_bg));
        setClipChildren(false);
        LayoutInflater.from(mContext).inflate(R.layout.ottlive_playbill_view, this, true);
        mTitleView = (ScaleTextView) findViewById(R.id.ottlive_playbill_title_stv);
        mSetUpView = (ScaleTextView) findViewById(R.id.ottlive_set_up_stv);
        mRecyclerView = (TvRecyclerView) findViewById(R.id.ottlive_playbill_recycler_view);
        // Horizontal list that keeps the selected item centered while focus moves.
        mLayoutManager = new TvLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mLayoutManager.setSelectedItemAtCentered(true);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBorderListener(this);
        mSetUpView.setFocusable(true);
        // The focus drawable's corner radius is half the scaled setup view height.
        ViewHelper2.setBackground(mSetUpView,ViewHelper2.createFocusDrawable(mContext,DisplayUtils.toScaledWidth(mContext,R.dimen.ottlive_playbill_setup_view_height) / 2));
        mSetUpView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    FocusUtils.animateFocusScale(mSetUpView,true,100);
                }else{
                    FocusUtils.animateFocusScale(mSetUpView,false,100);
                }
            }
        });
        mSetUpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the setup button closes the overlay the same way as pressing center or
                // enter on it.
                dismissByCancel();
            }
        });
        ViewHelper2.recycleView(mSetUpView);
        setVisibility(View.GONE);
    }

    /**
     * Replaces the adapter on every call, so earlier list state such as show mode or scroll
     * position is not kept; returns without changes when the model or views are null.
     */
    public void bindData(PlayBillModel playBillModel, LivePlayerData channel) {
        if (playBillModel == null || mRecyclerView == null || mSetUpView == null) {
            return;
        }
        mPlayBillModel = playBillModel;
        mCurrentChannel = channel;
        List<PlayBillModel.PlayBillItemModel> dataList = playBillModel.getItemList();
        mPlayBillType = mPlayBillModel.getType();
        if (mPlayBillType == PlayBillModel.PlayBillType.TYPE_CAROUSEL) {
            mAdapter = new CarouselPlayBillAdapter(mContext, dataList);
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // Only the carousel type resizes the list, to the scaled carousel height.
            int scaledHeight = ScaleManager.getInstance().scaleHeight(mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_playbill_recycler_view_carousel_height));
            layoutParams.height = scaledHeight;
            mRecyclerView.setLayoutParams(layoutParams);
        } else if (mPlayBillType == PlayBillModel.PlayBillType.TYPE_TV_LIVE) {
            mAdapter = new OtherLivePlayBillAdapter(mContext, dataList);
            ((OtherLivePlayBillAdapter) mAdapter).setPlayingId(mPlayBillModel.getPlayingId());

        } else if(mPlayBillType == PlayBillModel.PlayBillType.TYPE_ACTIVITY_LIVE){
            // 获取PlayBill数据
            mAttachPlayBillModel = mPlayBillModel.getAttachPlayBillModel();
            // Activity live starts in live room mode showing the main model's items; the attached
            // model is kept for toggling.
            mAdapter = new LivePlayBillAdapter(mContext, dataList, mCurrentChannel);
            LivePlayBillAdapter attachAdapter = (LivePlayBillAdapter) mAdapter;
            if (mAttachPlayBillModel != null) {
                // 有子直播PB数据，需要绑定数据
                List<PlayBillModel.PlayBillItemModel> itemModeList = mAttachPlayBillModel
                        .getItemList();
                if (itemModeList != null && itemModeList.size() >= 0) {
                    int count = mAttachPlayBillModel.getItemList().size();
                    // The adapter is told how many items the attached playbill holds.
                    attachAdapter.setLiveCount(count);
                }
            }
            attachAdapter.setLiveShowMode(LiveShowMode.MODE_LIVE_ROOM);
            attachAdapter.setPlayingId(mPlayBillModel.getPlayingId());
        }

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setLongPressHandler(mRecyclerView.getLongPressHandler());
        mAdapter.setItemClickedListener(this);
        mAdapter.setListener(this);
        mTitleView.setText(LiveProgramUtils.emptyIfNull(playBillModel.getTitle()));
        // A negative carousel index falls back to the first item, e.g. -1 scrolls to and focuses
        // position 0.
        int carouselIndex = mAdapter.getCarouselIndex();
        scrollToItem(carouselIndex < 0 ? 0 : carouselIndex,true);
    }

    /**
     * Makes the view and the list visible, animates it in and starts the auto-hide countdown.
     */
    public void show() {
        setVisibility(VISIBLE);
        mRecyclerView.setVisibility(VISIBLE);
        FocusUtils.animateShow(this);
        if(mAutoHideHandler != null){
            mAutoHideHandler.startDelayed();
        }
    }

    /** 活动直播PB特殊处理 直播间 <--切换-->其他直播 */
    private void toggleActivityLiveMode() {
        if (mAdapter == null || !(mAdapter instanceof LivePlayBillAdapter)
                || mAttachPlayBillModel == null || mPlayBillModel == null) {
            Logger.e(TAG, "data error ,can't changeActivityLivePlayBillMode");
            return;
        }
        LivePlayBillAdapter liveAdapter = (LivePlayBillAdapter) mAdapter;
        if (liveAdapter.getLiveShowMode() == LiveShowMode.MODE_LIVE_ROOM) {
            refreshActivityLiveData(LiveShowMode.MODE_OTHER_LIVE, mAttachPlayBillModel, liveAdapter);
            mTitleView.setText(mAttachPlayBillModel.getTitle());

        } else {
            refreshActivityLiveData(LiveShowMode.MODE_LIVE_ROOM, mPlayBillModel, liveAdapter);
            mTitleView.setText(mPlayBillModel.getTitle());

        }
        setVisibility(View.VISIBLE);
        scrollToItem(0, false);
        Logger.d(TAG, "changeActivityLivePlayBillMode");
    }

    /**
     * The mode is set even when the list is empty, but an empty or null item list leaves the
     * adapter's previous data in place.
     */
    private void refreshActivityLiveData(LiveShowMode mode, PlayBillModel playBillModel,
            LivePlayBillAdapter adapter) {
        if (playBillModel == null || adapter == null) {
            Logger.e(TAG, "data error ,can't refreshActivityLiveData");
            return;
        }
        adapter.setLiveShowMode(mode);
        List<PlayBillModel.PlayBillItemModel> data = playBillModel.getItemList();
        if (data != null && data.size() > 0) {
            mAdapter.updateData(data);
        } else {
            Logger.e(TAG, "data error ,can't refreshActivityLiveData");
        }
    }

    /**
     * With needScroll, first scrolls so the position sits 400 pixels from the list start. The
     * focus request is posted so it runs after the layout pass, when the child view for that
     * position exists.
     */
    private void scrollToItem(final int position,boolean needScroll) {
        if(mLayoutManager != null && needScroll){
            mLayoutManager.scrollToPositionWithOffset(position,400);
        }
        mRecyclerView.post(new Runnable() {
            
            @Override
            public void run() {
                mRecyclerView.requestChildFocusAt(position);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any D-pad, center or enter key-down counts as activity and restarts the hide countdown.
        if (event.getAction() == KeyEvent.ACTION_DOWN && handleKeyEvent(event)) {

            if(mAutoHideHandler != null){
                //按键后重置自动消失的延迟
                mAutoHideHandler.cancel();
                mAutoHideHandler.startDelayed();
            }

        }
        
        if(mRecyclerView != null && mSetUpView != null){
            // Key-down events while the setup view has focus are handled here and consumed, so up,
            // left and right do nothing. All other events, including key-up events, go to the
            // list.
            if(mSetUpView.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN){
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves focus back into the list at the adapter's nearest focus position.
                    int nearestFocusPosition = mAdapter.getNearestFocusPosition();
                    mRecyclerView.requestChildFocusAt(nearestFocusPosition);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    dismissByCancel();
                    break;
                default:
                    break;
                }
            }else{
                return mRecyclerView.dispatchKeyEvent(event);
            }
            return true;
         }
        // Reached only when the list or setup view is missing, leaving the event unconsumed.
        return false;
    }

    /**
     * Sends the menu event before hiding, then reports the hide as a cancel.
     */
    private void dismissByCancel() {
       if(mRecyclerView == null || mSetUpView == null){
          return;
       } 
       LiveEventHelper.sendMenu(true);
       hide(false);
       LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_CANCEL);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mAutoHideHandler != null){
            // Drops any pending timeout so onTimeout cannot run after the view leaves the window.
            mAutoHideHandler.removeCallbacksAndMessages(null);
        }
        
    }
    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
     */
    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Claims the six D-pad, center and enter keys for any action, and returns false for a null
     * event or any other key.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {

        if(event == null) {
            return false;
        }

        switch(event.getKeyCode()) {

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;

            default:
                return false;
        }

    }

    @Override
    public void hide(boolean animated) {
        // Does nothing when the view is not visible, so repeated calls report the overlay hide
        // only once.
        if(getVisibility() != View.VISIBLE) {
            return;
        }
        if(animated){
            FocusUtils.animateHide(PlayBillView.this);
            // The animated path waits 600 ms for the hide animation before setting GONE, while the
            // timer is cancelled and the hide reported right away.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            }, 600);
        }else{
            setVisibility(View.GONE);
        }
        if(mAutoHideHandler != null){
            mAutoHideHandler.cancel();
        }
        LiveReportController.getInstance().reportOverlayPV(null,false);
    }

    @Override
    public void release() {
        LiveDataProvider.getInstance().addCarouselCallback(new LiveDataProvider.Callback() {

            @Override
            public void onSuccess() {
                PlayBillModel carouselPlayBillModel = LiveDataProvider.getInstance()
                        .getCarouselPlayBill();
                if (carouselPlayBillModel != null && mAdapter != null) {
                    mAdapter.updateData(carouselPlayBillModel.getItemList());
                }
            }

            @Override
            public void onFailure() {
                // do nothing
            }
        });
    }

    /**
     * Position 0 is the toggle entry, and later positions map to itemList[position - 1]: for
     * example, position 3 opens index 2. The guard lets position equal the list size, which maps
     * to the last index. The overlay hides before the switch, and a switch is reported only when
     * the item is not the playing one.
     */
    private void handleActivityItemClick(int position, List<PlayBillItemModel> itemList) {
        if (itemList == null || position > itemList.size()) {
            return;
        }
        if (position == 0) {
            toggleActivityLiveMode();
        } else {
            PlayBillModel.PlayBillItemModel itemModel = itemList.get(position - 1);
            if (!(mAdapter instanceof LivePlayBillAdapter)) {
                Logger.e(TAG, "mAdapter isn't instanceof ActivityLivePlayBillAdapter");
                return;
            } else {
                hide(false);
                // Other live mode switches channel and live room mode switches camera.
                if (((LivePlayBillAdapter) mAdapter)
                        .getLiveShowMode() == LiveShowMode.MODE_OTHER_LIVE) {
                    // 其他直播
                    switchChannel(itemModel);
                } else {
                    // 直播间
                    switchCamera(itemModel);
                }
                if (!isPlayingItem(itemModel)) {
                    LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_SWITCH);
                }
            }
        }
    }

    /**
     * List positions map straight to item indices here, with no toggle entry.
     */
    private void handleTvLiveItemClick(int position, List<PlayBillItemModel> itemList) {
        if (itemList == null || position >= itemList.size()) {
            return;
        }
        PlayBillModel.PlayBillItemModel itemModel = itemList.get(position);
        hide(false);
        switchChannel(itemModel);
        if (!isPlayingItem(itemModel)) {
            LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_SWITCH);
        }
    }

    /**
     * Carousel clicks always report a switch, even for the current item.
     */
    private void handleCarouselItemClick(int position, List<PlayBillItemModel> itemList) {
        if (itemList == null || position >= itemList.size() || position < 0) {
            return;
        }
        hide(false);
        PlayBillModel.PlayBillItemModel itemModel = itemList.get(position);
        jumpToVodPlay(itemModel);
        LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_SWITCH);
    }

    /**
     * Shows a toast first, then jumps to on-demand play with the item's part id.
     */
    private void jumpToVodPlay(PlayBillModel.PlayBillItemModel itemModel) {
        if (itemModel == null || mPlayBillModel == null)  {
            Logger.e(TAG,"PlayBillItemModel is null ,can't jump to vodPlayer");
            return;
        }
        Logger.d(TAG, "JumpToVodPlay");
        String tipContent = mContext.getResources().getString(R.string.ottlive_tip_goto_vod_play);
        ToastUtils.showToast(mContext, tipContent);
        JumpUtils2.jumpToVodFromString(itemModel.getPartId(),mContext);
    }

    /**
     * An empty playing id means no item counts as playing.
     */
    private boolean isPlayingItem(PlayBillModel.PlayBillItemModel itemModel) {
        if (itemModel == null || mPlayBillModel == null) {
            return false;
        }
        String playingId = mPlayBillModel.getPlayingId();
        return !StringUtils2.isStringEmpty(playingId) && playingId.equals(itemModel.getId());
    }

    /**
     * Selecting the item that is already playing only hides the overlay and reports a cancel;
     * otherwise a switch camera event is sent with the item.
     */
    private void switchCamera(PlayBillModel.PlayBillItemModel itemModel) {
        if (itemModel == null || mPlayBillModel == null) {
            Logger.e(TAG,"PlayBillItemModel is null ,can't change camera");
            return;
        }
        String playingId = mPlayBillModel.getPlayingId();
        if (!StringUtils2.isStringEmpty(playingId)&& playingId.equals(itemModel.getId())) {
            Logger.d(TAG, "current program is playing ! !");
            hide(false);
            LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_CANCEL);
            return;
        }
        Logger.d(TAG,"switchCamera");
        LiveEventHelper.sendSwitchCameraEvent(itemModel);
    }

    /**
     * Builds player data from the item: activity live channel types put the item id into the
     * activity id, other types into the channel id. The switch event is sent only when
     * LiveErrorHandler does not intercept it.
     */
    private void switchChannel(PlayBillModel.PlayBillItemModel itemModel) {
        if (itemModel == null) {
            Logger.e(TAG,"PlayBillItemModel is null ,can't change channel");
            return;
        }
        String playingId = mPlayBillModel.getPlayingId();
        if (!StringUtils2.isStringEmpty(playingId)
                && playingId.equals(itemModel.getId())) {
            Logger.d(TAG,"current program is playing ! !");
            hide(false);
            LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_CANCEL);
            return;
        }
        Logger.d(TAG,"switchChannel");
        LivePlayerData channelData = new LivePlayerData();
        if(LivePlayerData.isActivityLiveChannelType(itemModel
                        .getChannelType())){
            channelData.setActivityId(itemModel
                    .getId());
        }else {
            channelData.setChannelId(itemModel
                    .getId());
        }
        channelData.setChannelType(itemModel.getChannelType());

        if(!LiveErrorHandler.getInstance().interceptSwitch(channelData)){
            LiveEventHelper.sendSwitchVideoEvent(channelData);
        }
    }

    /**
     * Shakes the list at the left edge and consumes the move so focus stays inside.
     */
    @Override
    public boolean onLeftBorder() {
        if(mRecyclerView!= null && mIsAnimEnable){
            mRecyclerView.startAnimation(mShakeAnimation);
        }
        return  true;
    }

    @Override
    public boolean onTopBorder() {
        if(mSetUpView != null){
            mSetUpView.requestFocus();
        }
        return true;
    }

    @Override
    public boolean onRightBorder() {
        if(mRecyclerView!= null && mIsAnimEnable){
            mRecyclerView.startAnimation(mShakeAnimation);
        }
        return true;
    }

    @Override
    public boolean onBottomBorder() {
        hide(true);
        LiveReportController.getInstance().reportAction(ActionType.PLAYBILL_HIDE_CANCEL);
        return true;
    }

    /**
     * Any type other than activity live or TV live, including a null type, is handled as carousel.
     */
    @Override
    public void onItemClicked(int position) {
        if(mAdapter == null){
            return;
        }
        List<PlayBillItemModel> dataList = mAdapter.getDataList();
        if(mPlayBillType == PlayBillModel.PlayBillType.TYPE_ACTIVITY_LIVE){
            handleActivityItemClick(position, dataList);
        }else if(mPlayBillType == PlayBillModel.PlayBillType.TYPE_TV_LIVE){
            handleTvLiveItemClick(position, dataList);
        }else{
            handleCarouselItemClick(position, dataList);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mAutoHideHandler.cancel();
        mAutoHideHandler.startDelayed();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        mAutoHideHandler.cancel();
        mAutoHideHandler.startDelayed();
        return super.dispatchHoverEvent(event);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void setSecondItemMargin(boolean enable) {
        View secondView = mLayoutManager.findViewByPosition(1);
        if (secondView == null) {
            return;
        }
        RecyclerView.LayoutParams params;
        ViewGroup.LayoutParams layoutParams = secondView.getLayoutParams();
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            params = (RecyclerView.LayoutParams) layoutParams;
        } else {
            params = new RecyclerView.LayoutParams(layoutParams);
        }
        int margin;
        if (enable && mContext != null) {
            margin = DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_second_item_left_margin);
        } else {
            margin = 0;
        }
        params.setMargins(margin, 0, 0, 0);
        secondView.setLayoutParams(params);
    }

    /**
     * Blocks new shakes until this animation ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        mIsAnimEnable = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mIsAnimEnable = true;
    }
}
