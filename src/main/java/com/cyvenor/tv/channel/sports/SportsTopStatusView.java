/*
 * Drives the sports channel's top bar, which holds a VIP entry, a login/avatar entry and a clock.
 * bindTopView and bindLoginView take already-inflated views and attach focus and click handlers;
 * bindLoginView also registers an observer with UserPayManager. When that observer sees changed
 * user info, refreshLogin switches between the login prompt and the avatar with its VIP badge.
 * setTimeView must come before startTimeDisplay, which repaints the time in a Handler loop that
 * ticks every 30 seconds. release stops that loop and removes the observer, so the owner should
 * call it on teardown.
 */
package com.cyvenor.tv.channel.sports;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.sports.util.FocusDrawables;
import com.cyvenor.tv.channel.sports.util.SportGameHelper;
import com.cyvenor.tv.channel.sports.util.SportGameJumper;
import com.cyvenor.tv.channel.sports.util.SportGameReporter;
import com.cyvenor.tv.channel.views.topstatus.TopStatusAdapter;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.templateview.FocusStrokeImageView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;

public class SportsTopStatusView {
    private Context context;

    private ViewGroup vipItemContainer;
    private View vipItemIcon;
    private TextView vipItemTitle;

    private LinearLayout loginContainer;
    private ImageView loginIcon;
    private TextView loginTitle;
    private FrameLayout avatarContainer;
    private FocusStrokeImageView avatarView;
    private ImageView vipIcon;

    /**
     * Padding applied to the login view in bindLoginView, scaled from dimension resources once in
     * the constructor.
     */
    private int marginRight;
    private int marginTop;
    private int marginLeft;
    private int marginBottom;

    private TextView timeView;
    private String reportId;
    private String vipLink;
    /**
     * hh is the 12-hour clock and a is the AM/PM marker, so with Locale.ENGLISH a time reads like
     * 03:07 PM.
     */
    private final String timeFormat = "hh:mm a";
    /**
     * Message code of the clock loop; handleMessage ignores any other code.
     */
    private final int timeMessageWhat = 3;
    /**
     * 30 000 ms, so the displayed minute can lag the real time by up to half a minute.
     */
    private final int updateIntervalMs = 30 * 1000;

    private TopStatusAdapter.UserStateListener statusListener;
    /**
     * Last user info delivered to the observer, kept only so onUserInfoChanged can detect changes.
     */
    private UserInfo userInfo;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * this object, and updateTime runs on that thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == timeMessageWhat) {
                updateTime();
            }
        }
    };

    public SportsTopStatusView(String reportId) {
        context = AppContext.getContext();
        marginRight = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_top_login_marginRight);
        marginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_top_login_marginTop);
        marginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_sports_top_login_marginLeft);
        marginBottom = DisplayUtils.toScaledHeight(context, R.dimen.channel_sports_top_login_marginBottom);
        this.reportId = reportId;

    }

    /**
     * 绑定vip
     */
    public void bindTopView(View view) {
        // The passed view is itself the container; the icon and title are looked up inside it.
        vipItemContainer = (ViewGroup) view;
        vipItemIcon = view.findViewById(R.id.channel_top_vip_item_icon_iv);
        vipItemTitle = (TextView) view.findViewById(R.id.channel_top_vip_item_title_tv);
        ViewHelper2.setBackground(vipItemContainer, FocusDrawables.createFocusSelector(context));

        // Focus is mirrored into the selected state of the icon and title, so their selector
        // drawables follow the container's focus.
        vipItemContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearFocusSelected();
                } else {
                    setFocusSelected();
                }
            }
        });

        vipItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps with whatever link setVipLink last stored; setVipLink hides this entry
                // while that link is empty.
                SportGameJumper.jumpToPay(vipLink);
                SportGameReporter.reportFlagTwo(reportId);
            }
        });
    }

    /**
     * 绑定登录
     */
    public void bindLoginView(final View view) {
        loginContainer = (LinearLayout) view.findViewById(R.id.channel_top_login_ll);
        loginIcon = (ImageView) view.findViewById(R.id.channel_top_login_icon_iv);
        loginTitle = (TextView) view.findViewById(R.id.channel_top_login_title_tv);
        avatarContainer = (FrameLayout) view.findViewById(R.id.channel_user_avatar_sfl);
        avatarView = (FocusStrokeImageView) view.findViewById(R.id.channel_user_avatar_siv);
        view.setPadding(marginLeft, marginTop, marginRight, marginBottom);
        vipIcon = (ImageView) view.findViewById(R.id.channel_user_avatar_vip_siv);
        // The hardware layer is applied only on API levels from Jelly Bean up to, but not
        // including, KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            avatarContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selected follows focus, and setSelected also passes the state to the view's
                // children so their selectors show the focused look.
                view.setSelected(hasFocus);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user goes to the favorites page while phone binding is still needed,
                // and to the TV app otherwise; a logged-out user goes to login. The click is
                // reported in every case.
                if (UserPayManager.getInstance().isLoggedIn()) {
                    if (PhoneBindPrompt.needsPhoneBind()) {
                        ChannelJumpUtils.jumpFavoritePage(context);
                    } else {
                        TvAppJumper.jumpToTvApp();
                    }
                } else {
                    ChannelJumpUtils.jumpLogin(context);
                }
                SportGameReporter.reportFlagFour(reportId);
            }
        });

        // Each bindLoginView call adds this observer; release removes it.
        UserPayManager.getInstance().addUserObserver(userObserver);
    }

    /**
     * 设置时间控件
     */
    public void setTimeView(View view) {
        timeView = (TextView) view;
    }

    /**
     * 开始更新时间
     */
    public void startTimeDisplay() {
        // setTimeView must run first, or timeView is null here. The first updateTime call both
        // paints the time and schedules the next tick.
        timeView.setFocusable(false);
        updateTime();
    }

    /**
     * 更新登录状态
     */
    public void refreshLogin() {
        // Gives the login container a focus background with a corner radius of half the item
        // height.
        applyItemPadding(loginContainer);
        UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
        // A null UserInfo from the manager is treated as logged out.
        if (userInfo == null) {
            //未登录
            loginContainer.setVisibility(View.VISIBLE);
            avatarContainer.setVisibility(View.GONE);
            loginTitle.setText(R.string.channel_top_center_text);

            loginIcon.setImageResource(R.drawable.channel_top_login_selector);
        } else {
            //已登录
            loginContainer.setVisibility(View.GONE);
            avatarContainer.setVisibility(View.VISIBLE);

            String vipTag = userInfo.getVipTag();
            //设置头像
            String avatarUrl = userInfo.getAvatar();
            avatarView.setStrokeWidth(ViewHelper2.getScaledDimen(context, R.dimen.channel_home_top_status_avatar_stroke_width));
            avatarView.setStrokeColor(ViewHelper2.getColor2(context, R.color.sdk_templeteview_orange));
            // A radius of half the item height makes the outline fully round; for example, a 60 px
            // item gets a radius of 30.
            avatarView.setStrokeRadius(ViewHelper2.getScaledDimen(context, R.dimen.channel_home_top_status_item_height) / 2);
            if (!StringUtils2.isEmpty(avatarUrl)) {
                ImageLoader2.getInstance().loadRoundImage(
                        context, avatarUrl, avatarView, R.drawable.channel_icon_avatar_default_small,
                        R.drawable.channel_icon_avatar_default_small);
            } else {
                avatarView.setImageResource(R.drawable.channel_icon_avatar_default_small);
            }
            //设置VIP图标
            if ("1".equals(vipTag)) {
                vipIcon.setImageResource(R.drawable.sdk_tempview_user_vip_icon);
            } else {
                vipIcon.setImageDrawable(null);
            }

            // The listener is notified only in the logged-in branch.
            if (statusListener != null) {
                statusListener.onUserStateChanged();
            }
        }
    }

    public void setVipLink(String link) {
        this.vipLink = link;
        // bindTopView must have run first, since vipItemContainer is used here.
        if (StringUtils2.isEmpty(vipLink)) {
            vipItemContainer.setVisibility(View.GONE);
        } else {
            vipItemContainer.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        // A null token removes every pending message, which ends the clock loop.
        timeHandler.removeCallbacksAndMessages(null);
        UserPayManager.getInstance().removeUserObserver(userObserver);
    }

    private void applyItemPadding(View view) {
        int radius = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_top_status_item_height) / 2;
        ViewHelper2.setBackground(view, ViewHelper2.createFocusDrawable(context, radius));
    }

    private void setFocusSelected() {
        vipItemIcon.setSelected(true);
        vipItemTitle.setSelected(true);
    }

    private void clearFocusSelected() {
        vipItemIcon.setSelected(false);
        vipItemTitle.setSelected(false);
    }

    /**
     * Each tick formats the current time, sets it on timeView, then posts the next tick, so the
     * loop continues until release clears the queue.
     */
    private void updateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
        String time = sdf.format(new Date(TimeUtils2.getCurrentTime2()));
        SportGameHelper.setTextSafe(timeView, time);
        timeHandler.sendEmptyMessageDelayed(timeMessageWhat, updateIntervalMs);
    }

    private void onUserInfoChanged(UserInfo info) {
        // Refreshes when either side is null or the hash codes differ, for example on the very
        // first update while userInfo is still null. With equal hash codes the stored object is
        // replaced without a refresh.
        if (userInfo == null || info == null || userInfo.hashCode() != info.hashCode()) {
            userInfo = info;
            refreshLogin();
        } else {
            userInfo = info;
        }
    }

    /**
     * The notified object is cast to UserInfo, so any other argument type throws
     * ClassCastException.
     */
    private BaseObserver userObserver = new BaseObserver() {
        @Override
        public void onUpdate(Observable observable, Object o) {
            onUserUpdate(observable, (UserInfo) o);
        }

        public void onUserUpdate(Observable observable, UserInfo info) {
            onUserInfoChanged(info);
        }
    };
}
