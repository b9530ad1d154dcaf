/*
 * Builds the top bar of the VOD player overlay: search, a center entry, the user avatar, a home
 * entry and a VIP promotion view. initView inflates the layout, hides entries according to play
 * state, display level, the home-entry flag and youth mode, and wires each entry to this view's
 * click and focus handlers. setUserInfo then switches between the center entry and the avatar and
 * picks the VIP badge. onClick routes each entry to its page, closing the current page first for
 * avatar and home, and focus changes recolor the text and select the icon of the focused entry.
 */
package com.cyvenor.tv.vod.player.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.templateview.FocusStrokeImageView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.LightWaveImageView;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.PlayingCache;
import com.cyvenor.tv.vod.player.rect.listener.PlayerOverlayView;

import java.util.UUID;

/**
 * VOD动态顶部设置View
 */
public class VodDynamicTopView extends ScaleLinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener {

    protected ScaleLinearLayout searchLayout;

    protected ScaleLinearLayout centerLayout;

    protected ScaleLinearLayout homeLayout;

    protected ScaleFrameLayout avatarLayout;

    private ScaleTextView searchText;

    private ScaleImageView searchImage;

    protected ScaleTextView centerText;

    protected ScaleImageView userHeaderImage;

    protected FocusStrokeImageView avatarImage;


    private ScaleImageView vipImage;

    private ScaleImageView homeTopImage;


    protected ScaleTextView homeTopText;


    protected LightWaveImageView adView;

    /**
     * Must be set through setCallback before the center entry is clicked, since onClick calls hide
     * on it.
     */
    protected PlayerOverlayView callback;

    private int normalColor;

    private int focusColor;

    protected Context context;

    /**
     * Read only in onClick, to supply the jump parameter and to decide whether the VIP click is
     * reported.
     */
    private VipDynamicEntryNewBean vipEntryBean;

    private String vipTagSource;

    private String vipTagTarget;

    /**
     * Holds half the scaled item height, used as the corner radius for the focus backgrounds and
     * the avatar stroke.
     */
    protected int statusItemHeight;

    private final int maxCount = 3;

    private final int refreshInterval = 1000 * 60;


    public VodDynamicTopView(Context context) {
        this(context, null);
    }

    public VodDynamicTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodDynamicTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    protected void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        normalColor = context.getResources().getColor(R.color.vodplayer_white_60);
        focusColor = context.getResources().getColor(R.color.vodplayer_tab_indicator_color);
        // Inflating with attach set to true adds the children to this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.vodplayer_dynamic_top_layout, this, true);
        searchLayout = findViewById(R.id.top_search_layout_id);
        centerLayout = findViewById(R.id.top_center_layout_id);
        homeLayout = findViewById(R.id.top_home_layout_id);
        adView = findViewById(R.id.vod_top_ad_view);
        avatarLayout = findViewById(R.id.vod_top_user_avatar_sfl);
        boolean isPlaying = PlayingCache.Inst.isPlaying();
        // While a video plays with caching enabled, search is hidden.
        if (GlobalConfig.getCacheEnabled() && isPlaying) {
            searchLayout.setVisibility(GONE);
        }
        if (BackHandlerManager.getInstance().isHomeEntryEnabled()) {
            homeLayout.setVisibility(VISIBLE);
        }
        // These checks run after the home-entry check, so during playback display level 1 or 2
        // hides home even when the home entry is enabled; level 2 also hides the avatar and center
        // entries.
        if (isPlaying) {
            if (GlobalConfig.getDisplayLevel() == 1) {
                homeLayout.setVisibility(GONE);
            } else if (GlobalConfig.getDisplayLevel() == 2) {
                homeLayout.setVisibility(GONE);
                avatarLayout.setVisibility(GONE);
                centerLayout.setVisibility(GONE);
            }
        }
        // 圆角半径取条目高度的一半
        statusItemHeight = DisplayUtils
                .toScaledWidth(context, R.dimen.vod_dynamic_mgtv_top_status_item_height) / 2;
        ViewHelper2.setBackground(searchLayout, ViewHelper2.createFocusDrawable(context, statusItemHeight));
        ViewHelper2.setBackground(centerLayout, ViewHelper2.createFocusDrawable(context, statusItemHeight));
        ViewHelper2.setBackground(homeLayout, ViewHelper2.createFocusDrawable(context, statusItemHeight));

        searchImage = (ScaleImageView) findViewById(R.id.search_img);
        userHeaderImage = findViewById(R.id.user_header);
        homeTopImage = findViewById(R.id.home_top_img);

        searchText = (ScaleTextView) findViewById(R.id.search);
        centerText = findViewById(R.id.center_tv);
        homeTopText = findViewById(R.id.home_top);
        vipImage = (ScaleImageView) findViewById(R.id.user_avatar_vip_siv);
        avatarImage = (FocusStrokeImageView) findViewById(R.id.user_avatar_siv);
        // The promotion view takes only clicks; the four entries also get focus handling.
        adView.setOnClickListener(this);
        setAllListener(searchLayout);
        setAllListener(centerLayout);
        setAllListener(avatarLayout);
        setAllListener(homeLayout);

        avatarImage.setStrokeWidth(ViewHelper2.getScaledDimen(context,
                R.dimen.vod_dynamic_top_status_avatar_stroke_width));
        avatarImage.setStrokeColor(ViewHelper2.getColor2(context,
                R.color.sdk_templeteview_orange));
        // A radius of half the item height makes the avatar stroke fully rounded at the ends.
        avatarImage.setStrokeRadius(statusItemHeight);

        // Checked last, so youth mode hides entries regardless of the choices made above.
        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            hideForYouthMode();
        }
    }

    // 青少年模式下隐藏顶部入口
    public void hideForYouthMode() {
        Logger.i("TopStatusView", "hideLayoutByYouthMode");
        // All five entries are hidden, including the promotion view; setUserInfo returns early in
        // youth mode, so it does not show them again.
        avatarLayout.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        homeLayout.setVisibility(View.GONE);
    }

    private void setAllListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
        view.setOnFocusChangeListener(this);
        ViewHelper2.recycleView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int width = DisplayUtils.toScaledWidth(context, R.dimen.vod_dynamic_mgtv_promotion_width);
        int height = DisplayUtils.toScaledHeight(context, R.dimen.vod_dynamic_mgtv_promotion_height);
        // Half the height as radius gives the promotion view rounded ends; it grows to 1.15 times
        // its size when focused.
        adView.setLightWaveRadius(height / 2);
        adView.setLayoutParams(width, height);
        adView.setFocusScale(1.15f);
    }

    public void setCallback(PlayerOverlayView callback) {
        this.callback = callback;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("TopStatusView", "onAttachedToWindow registerReceiver");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("TopStatusView", "onDetachedFromWindow unregisterReceiver");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.d("TopStatusView", "onWindowVisibilityChanged:" + visibility);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    @Override
    public void onClick(View v) {
        // Entries are matched by view id; any other id is ignored.
        if (v.getId() == searchLayout.getId()) {
            ChannelJumpUtils.jumpSearch(v.getContext());
        } else if (v.getId() == centerLayout.getId()) {
            // A pending phone bind takes priority: the click opens the favorites page and leaves
            // the overlay showing.
            if (PhoneBindPrompt.needsPhoneBind()) {
                ChannelJumpUtils.jumpFavoritePage(context);
                return;
            }
            // Otherwise a center click just closes the overlay through the callback.
            callback.hide();
        } else if (v.getId() == avatarLayout.getId()) { // 进入用户中心
            // The current page is closed before the jump starts.
            exitPage();
            ChannelJumpUtils.jumpMinePage(context);
        } else if (v.getId() == adView.getId()) { // 进入VIP界面
            // The jump runs even without an entry bean, with a null parameter; the reports below
            // need the bean.
            reportVipEntry(vipEntryBean == null ? null : vipEntryBean.getJumpPara());
            if (vipEntryBean != null) {
                // One random request id ties the impression report and the action report to the
                // same click.
                String reqId = UUID.randomUUID().toString();
                VipMsgReporter.reportVimp("IX", VipMsgReporter
                        .buildLocVidParams("det_1", reqId, vipTagSource, vipTagTarget));
                VipMsgHolder.INSTANCE.getReporter()
                        .reportVipAction("det_1", reqId);
            }
        } else if (v.getId() == homeLayout.getId()) { // 进入启动页面
            exitPage();
            // Clearing the flag keeps the home entry hidden the next time initView runs, since it
            // only shows it while the flag is on.
            BackHandlerManager.getInstance().setHomeEntryEnabled(false);
            ChannelJumpUtils.jumpChannelDefault(context);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each branch also checks its child views for null; an entry whose views are missing just
        // gets no highlight.
        if (v == searchLayout && searchText != null && searchImage != null) {
            searchText.setTextColor(hasFocus ? focusColor : normalColor);
            searchImage.setSelected(hasFocus);
        } else if (v == centerLayout && centerText != null && userHeaderImage != null) {
            centerText.setTextColor(hasFocus ? focusColor : normalColor);
            userHeaderImage.setSelected(hasFocus);
        } else if (v == homeLayout && homeTopImage != null && homeTopText != null) {
            homeTopText.setTextColor(hasFocus ? focusColor : normalColor);
            homeTopImage.setSelected(hasFocus);
        } else if (v == avatarLayout && avatarImage != null) {
            // The avatar has no text, so only its selected state changes.
            avatarImage.setSelected(hasFocus);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused != null) {
            // Pressing right on the home entry returns that same view, keeping focus on it; every
            // other move uses the default search.
            if (focused == homeLayout && direction == FOCUS_RIGHT) {
                return focused;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public void setUserInfo(UserInfo userInfo) {
        // With the home entry on and display level 2, or in youth mode, nothing here changes, so
        // entries and badge keep their current state.
        if (BackHandlerManager.getInstance().isHomeEntryEnabled() && GlobalConfig.getDisplayLevel() == 2) {
            return;
        }
        if (YouthModeManager.getInstance().isYouthModeEnabled()) {
            return;
        }
        // Not logged in: the center entry shows the default text with its header icon.
        if (userInfo == null) { // 登录失败或未登录
            centerLayout.setVisibility(VISIBLE);
            // Focus moves before the avatar is hidden, so it stays inside the bar instead of being
            // lost with the hidden view.
            if (avatarLayout.hasFocus()) {
                centerLayout.requestFocus();
            }
            avatarLayout.setVisibility(GONE);
            centerText.setText(R.string.vod_play_top_center_text);
            userHeaderImage.setVisibility(VISIBLE);
            return;
        }
        avatarLayout.setVisibility(VISIBLE);
        // Logged in: the avatar replaces the center entry and takes over focus the same way.
        if (centerLayout.hasFocus()) {
            avatarLayout.requestFocus();
        }


        centerLayout.setVisibility(GONE);

        String nickName = userInfo.getNickName();
        // A pending phone bind brings the center entry back with the bind prompt and no header
        // icon; otherwise the nickname, if any, goes to the center text, which stays hidden.
        if (PhoneBindPrompt.needsPhoneBind()) {
            centerText.setText(R.string.vod_play_top_center_bind_phone);
            centerLayout.setVisibility(VISIBLE);
            userHeaderImage.setVisibility(GONE);
        } else if (!StringUtils2.isEmpty(nickName)) {
            centerText.setText(nickName);
        }

        String vipTag = userInfo.getVipTag();
        String avatarUrl = userInfo.getAvatar();
        if (!StringUtils2.isEmpty(avatarUrl)) {
            // The default avatar serves as both placeholder and error image, and an empty URL uses
            // it directly.
            ImageLoader2.getInstance().loadRoundImage(context,
                    avatarUrl, avatarImage,
                    R.drawable.vodplayer_icon_avatar_default_small,
                    R.drawable.vodplayer_icon_avatar_default_small);
        } else {
            avatarImage.setImageResource(R.drawable.vodplayer_icon_avatar_default_small);
        }
        // Tags "1" and "2" pick two VIP badges; any other value, including null, shows the try-VIP
        // badge if one is active and otherwise clears the badge.
        if ("1".equals(vipTag)) {
            vipImage.setImageResource(R.drawable.sdk_tempview_user_vip_icon);
        } else if ("2".equals(vipTag)) {
            vipImage.setImageResource(R.drawable.sdk_tempview_user_vip_pc);
        } else {
            // WARN 在这种情况下需要做是否是试看logo的判断
            if (UserPayManager.getInstance().hasActiveTryVip()) {
                vipImage.setImageResource(R.drawable.sdk_tempview_user_skip_font_ad);
            } else {
                vipImage.setImageDrawable(null);
            }
        }
    }

    private void reportVipEntry(String para) {
        // The jump parameter may be null; the fixed codes are sent with the current video and clip
        // ids from the playing cache.
        SchemaJumpDispatcher.dispatch(para, "10307", "3", PlayingCache.Inst.getVideoId(),
                PlayingCache.Inst.getPlayingClipId());
    }

    private void exitPage() {
        // One build flavor closes all tracked activities; otherwise only the host activity closes,
        // and a context that is not an Activity closes nothing.
        if (FlavorUtil.isOnePlusFlavor()) {
            ActivityTracker.finishAll();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
