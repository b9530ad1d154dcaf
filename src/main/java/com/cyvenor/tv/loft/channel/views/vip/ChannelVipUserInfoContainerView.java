/*
 * Shows the floating VIP user-info block on the channel page. It holds a ChannelVipUserInfoView
 * with the user's details, a login button, an open-VIP button with a corner tag, and a
 * ViewSwitcher that rotates two privilege images. onFinishInflate finds the children, loads scaled
 * sizes and strings, builds the button and tag backgrounds, and wires clicks and focus scaling.
 * While the view is attached it observes UserPayManager, and each user change runs refreshState.
 * refreshState rebinds the user info, restarts the 5-second switcher rotation, and picks the
 * button text and layout margin from the login and VIP state. Detaching unregisters the observer,
 * clears the switcher images and drops the handler.
 */
package com.cyvenor.tv.loft.channel.views.vip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

import java.util.Observable;
import java.util.UUID;

/**
 * 频道页vip悬浮用户信息的容器View
 *
 */
public class ChannelVipUserInfoContainerView extends ScaleRelativeLayout implements View.OnFocusChangeListener {

    /**
     * Inner view that draws the avatar, name and VIP status; refreshState asks it to rebind and
     * reset asks it to clear.
     */
    private ChannelVipUserInfoView userInfoView;
    /**
     * Parent of the open-VIP button and its tag. refreshState sets its top margin by login state,
     * and it is the view scaled when that button gains focus, so the tag grows with the button.
     */
    private RelativeLayout openVipLayout;
    private Button openVipButton;
    private TextView openVipTag;
    private Button loginButton;
    private ViewSwitcher viewSwitcher;
    /**
     * Scaled top margins for openVipLayout: loginMarginTop applies when logged in and the login
     * button is gone, notLoginMarginTop otherwise.
     */
    private int loginMarginTop, notLoginMarginTop;
    /**
     * Button labels loaded once; refreshState uses renew for VIP tag "1", upgrade for "2" and open
     * for anything else or when logged out.
     */
    private String openVipText, upgradeVipText, renewVipText;
    /**
     * Corner radii in scaled pixels; both buttons use buttonRadius, while the tag mixes the two
     * tag radii on diagonal corners.
     */
    private int buttonRadius, tagRadiusLeft, tagRadiusRight;
    /**
     * Set through setCpn and sent with every open-VIP click report; it stays null until setCpn is
     * called.
     */
    private String cpn;

    public ChannelVipUserInfoContainerView(Context context) {
        super(context);
    }

    public ChannelVipUserInfoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVipUserInfoContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTag(R.id.channel_page_tag_ad_split_item, true);

        userInfoView = (ChannelVipUserInfoView) findViewById(R.id.channel_vip_user_info_view);

        openVipLayout = (RelativeLayout) findViewById(R.id.channel_vip_user_info_open_vip_layout);
        openVipButton = (Button) findViewById(R.id.channel_vip_user_info_open_vip_btn);
        openVipTag = (TextView) findViewById(R.id.channel_vip_user_info_open_vip_tag);
        loginButton = (Button) findViewById(R.id.channel_vip_user_info_login_btn);

        // 滚播两种特权提示文字
        viewSwitcher = (ViewSwitcher) findViewById(R.id.channel_vip_user_info_view_switcher);
        // The factory must be set before the switcher is used, because it builds the two ImageView
        // children that setSwitcherUI later fills and rotates.
        viewSwitcher.setFactory(privilegeViewFactory);

        // Must run before the backgrounds are built, since createButtonBackground and
        // applyTagBackground read the radii loaded here.
        initResources(getContext());

        // Called once per button so each button gets its own StateListDrawable instead of sharing
        // one instance.
        ViewHelper2.setBackground(loginButton, createButtonBackground());
        ViewHelper2.setBackground(openVipButton, createButtonBackground());

        applyTagBackground();

        loginButton.setOnClickListener(ViewHelper2.wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelJumpUtils.jumpLogin(getContext());
            }
        }));

        openVipButton.setOnClickListener(ViewHelper2.wrapClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh random id per click links the two reports below to the same click, both
                // under the "ch_2" location.
                String locId = UUID.randomUUID().toString();
                String locParam = VipMsgReporter.buildLocParams("ch_2", locId);

                // The first report carries cpn with the built location params, the second goes
                // through the shared holder's reporter with the raw location and id, and only then
                // does the default pay page open.
                VipMsgReporter.reportVimp(cpn, locParam);
                VipMsgHolder.INSTANCE.getReporter().reportVimp("ch_2", locId);
                ChannelJumpUtils.jumpPayDefault(getContext());

            }
        }));

        // Both buttons route focus changes to this view's onFocusChange for scale animation.
        openVipButton.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);
    }

    /**
     * State sets are matched in the order they are added, so focused, hovered or pressed show the
     * gradient, and the empty set added last matches every other state with the plain rounded
     * shape; added first, it would hide the gradient states.
     */
    private StateListDrawable createButtonBackground() {
        final GradientDrawable normalBnDrawable = ViewHelper2.createRoundedBackground(getContext(), buttonRadius);
        GradientDrawable focusBnDrawable = createButtonGradient();
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, focusBnDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_hovered}, focusBnDrawable);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, focusBnDrawable);
        stateListDrawable.addState(new int[] {}, normalBnDrawable);
        return stateListDrawable;
    }

    /**
     * Two colours running left to right, with the same corner radius as the normal background so
     * the shape doesn't change on focus.
     */
    private GradientDrawable createButtonGradient() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {ViewHelper2.getColor2(getContext(), R.color.channel_vip_user_info_button_start_color),
                        ViewHelper2.getColor2(getContext(), R.color.channel_vip_user_info_button_end_color)});
        gradientDrawable.setCornerRadius(buttonRadius);
        return gradientDrawable;
    }

    /**
     * setCornerRadii takes x/y pairs for top-left, top-right, bottom-right, bottom-left, so
     * top-left and bottom-right get tagRadiusRight while top-right and bottom-left get
     * tagRadiusLeft.
     */
    private void applyTagBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] {ViewHelper2.getColor2(getContext(), R.color.channel_vip_user_info_tag_start_color),
                        ViewHelper2.getColor2(getContext(), R.color.channel_vip_user_info_tag_end_color)});
        gradientDrawable.setCornerRadii(new float[] {tagRadiusRight, tagRadiusRight, tagRadiusLeft, tagRadiusLeft, tagRadiusRight,
                tagRadiusRight, tagRadiusLeft, tagRadiusLeft});

        ViewHelper2.setBackground(openVipTag, gradientDrawable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == null) {
            return;
        }

        // For the open-VIP button the whole layout scales so the tag moves with it; any other
        // source, here the login button, scales itself.
        if (v.getId() == R.id.channel_vip_user_info_open_vip_btn) {
            FocusUtils.animateFocusScale(openVipLayout, hasFocus);
        } else {
            FocusUtils.animateFocusScale(v, hasFocus);
        }
    }

    private void initResources(Context context) {
        // Vertical margins are scaled by screen height and radii by width.
        loginMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_vip_user_info_open_vip_layout_margin_top_login);
        notLoginMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_vip_user_info_open_vip_layout_margin_top_not_login);

        buttonRadius = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_button_radius);
        tagRadiusLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_tag_radius_left);
        tagRadiusRight = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_tag_radius_right);

        Resources resources = getResources();
        openVipText = resources.getString(R.string.channel_vip_open_vip_text);
        upgradeVipText = resources.getString(R.string.channel_vip_upgrade_vip_text);
        renewVipText = resources.getString(R.string.channel_vip_renew_vip_text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach. Content changes only when the
        // observer fires or someone calls refreshState directly.
        UserPayManager.getInstance().addUserObserver(userInfoObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserPayManager.getInstance().removeUserObserver(userInfoObserver);
        // Clears both switcher images and cancels pending flips; setSwitcherUI may create a
        // handler, which the lines below then clear and drop.
        setSwitcherUI(false);
        if (switcherHandler != null) {
            switcherHandler.removeCallbacksAndMessages(null);
        }
        switcherHandler = null;
    }

    /**
     * Turns each UserPayManager notification into a refreshState call; the payload is cast to
     * UserInfo but not otherwise used.
     */
    private BaseObserver userInfoObserver = new BaseObserver() {
        @Override
        public void onUpdate(Observable o, Object arg) {
            onUserInfoChanged(o, (UserInfo) arg);
        }

        public void onUserInfoChanged(Observable o, UserInfo data) {
            refreshState();
        }
    };

    /**
     * With true it loads the two privilege images into the current and next views and schedules
     * rotation; with false it clears both images and only cancels. Pending callbacks are removed
     * first, so each refreshState restarts the 5-second timer instead of stacking runnables.
     */
    private void setSwitcherUI(boolean isAttached) {
        if (viewSwitcher == null) {
            return;
        }
        ImageView imageView1 = null;
        if (viewSwitcher.getCurrentView() instanceof ImageView) {
            imageView1 = (ImageView) viewSwitcher.getCurrentView();
        }

        ImageView imageView2 = null;
        if (viewSwitcher.getNextView() instanceof ImageView) {
            imageView2 = (ImageView) viewSwitcher.getNextView();
        }

        if (null != imageView1) {
            imageView1.setImageDrawable(isAttached ? ViewHelper2.getDrawable2(getContext(),
                    R.drawable.channel_vip_privilege_text_first) : null);
        }
        if (null != imageView2) {
            imageView2.setImageDrawable(isAttached ? ViewHelper2.getDrawable2(getContext(),
                    R.drawable.channel_vip_privilege_text_second) : null);
        }

        if (switcherHandler == null) {
            switcherHandler = new Handler();
        }
        switcherHandler.removeCallbacksAndMessages(null);
        if (isAttached) {
            // The runnable shows the next image and re-posts itself every 5000 ms; it flips only
            // while the switcher is shown, but keeps looping while hidden.
            switcherHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != viewSwitcher && viewSwitcher.isShown()) {
                        viewSwitcher.showNext();
                    }
                    switcherHandler.postDelayed(this, 5000);
                }
            }, 5000);
        }
    }

    /**
     * ViewSwitcher calls this once for each of its two children: a scaled ImageView sized from the
     * width and height dimens, centred horizontally and stretched with FIT_XY.
     */
    private ViewSwitcher.ViewFactory privilegeViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            ScaleImageView imageView = new ScaleImageView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewHelper2.getScaledDimen(getContext(), R.dimen.channel_vip_user_privilege_tips_width),
                    ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_vip_user_privilege_tips_height));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    };

    /**
     * Created lazily by setSwitcherUI on the looper of the calling thread and set to null on
     * detach.
     */
    private Handler switcherHandler;

    public void setCpn(String cpn) {
        this.cpn = cpn;
    }

    /**
     * 刷新显示登录和未登录状态
     */
    public void refreshState() {
        // Login state is read once and drives both the inner view binding and the button layout
        // below.
        boolean isLogged = UserPayManager.getInstance().isLoggedIn();
        userInfoView.bindUserInfo(isLogged);
        setSwitcherUI(true);
        // 登录状态
        if (isLogged) {
            loginButton.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) openVipLayout.getLayoutParams()).topMargin = loginMarginTop;

            String vipTag = UserPayManager.getInstance().getVipTag();
            // The literal-first equals means a null VIP tag falls through to the open-VIP text.
            if ("1".equals(vipTag)) {
                openVipButton.setText(renewVipText);
            } else if ("2".equals(vipTag)) {
                openVipButton.setText(upgradeVipText);
            } else {
                openVipButton.setText(openVipText);
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
            openVipButton.setText(openVipText);
            ((RelativeLayout.LayoutParams) openVipLayout.getLayoutParams()).topMargin = notLoginMarginTop;
        }
        invalidate();
    }

    /**
     * Clears the inner view's images and stops rotation; the user observer stays registered.
     */
    public void reset() {
        if (userInfoView != null) {
            userInfoView.clear();
        }
        setSwitcherUI(false);
    }

    public void setTagText(String tag) {
        // Guards calls made before onFinishInflate has found the tag view.
        if (null == openVipTag) {
            return;
        }
        // A null or empty tag hides the tag view; any other text shows it.
        if (StringUtils2.isStringEmpty(tag)) {
            openVipTag.setVisibility(GONE);
        } else {
            openVipTag.setVisibility(VISIBLE);
            openVipTag.setText(tag);
        }
    }

    /**
     * The open-VIP button is the focus target callers use by default.
     */
    public View getDefaultFocusView() {
        return openVipButton;
    }

}
