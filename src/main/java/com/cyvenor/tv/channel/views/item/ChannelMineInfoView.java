/*
 * Draws the user card on a single UnionElementView without child views: each part (background,
 * login prompt, ring, avatar, name, VIP tag, expiry line, masked phone) is an element added in
 * init and shown or hidden through setEnable. init reads the scaled dimensions first, creates
 * every element, configures and adds each one, then calls setLoggedIn with the state from
 * UserPayManager. setLoggedIn switches between the two states. Logged in, it hides the optional
 * external login view and refreshUserInfo pulls name, phone, VIP type and avatar from
 * UserPayManager; logged out, it shows that view and the default avatar. The avatar bitmap is
 * loaded on an IO thread and handed back to the UI thread with post.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserTryVipInfo;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.views.focusfixed.FocusFixedView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.ElementSpec.ElementSpecBuilder;
import com.cyvenor.tv.lib.baseview.element.StrokeElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class ChannelMineInfoView extends UnionElementView implements View.OnClickListener, View.OnFocusChangeListener {

    private final int phoneMaskEdge = 2;

    /**
     * Character that maskPhone appends once for each hidden position, so the masked number keeps
     * the original length.
     */
    private final String phoneMaskChar = "*";

    /**
     * Scaled pixel values that initDimens fills once; the element init methods copy them into
     * element specs, so changing a field after init has no effect unless the spec is written
     * again, as refreshUserInfo does for the values that depend on the VIP type.
     */
    private int viewWidth;
    private int viewHeight;
    private int largeTextSize;
    private int loginDescHeight;
    private int loginDescMarginLeft;
    private int loginDescMarginTop;
    private int smallTextSize;
    private int headRingColor;

    private int headRingWidth;
    private int headRingRadius;
    private int headRingMarginLeft;
    private int headRingMarginTop;
    private int headRingStrokeWidth;

    private int vipPcTagWidth;
    private int vipAllTagWidth;
    private int vipTryTagWidth;
    private int vipTagHeight;
    private int vipTagMarginLeft;
    private int vipTagMarginTop;

    private int headWidth;
    private int headMarginLeft;
    private int headMarginTop;
    private int usernameWidth;
    private int usernameHeight;

    private int usernameMarginLeft;
    private int usernameMarginTop;
    /**
     * Alternative top value that refreshUserInfo puts into the username spec's paddingTop whenever
     * a VIP or trial tag is shown; usernameMarginTop is put back when no tag is shown.
     */
    private int usernameMarginTopWithVipTag;

    private int overtimeWidth;
    private int overtimeHeight;
    private int overtimeMarginTop;

    private int phoneWidth;
    private int phoneHeight;
    private int phoneMarginLeft;
    private int phoneMarginTop;
    private int phoneMarginTopWithVipTag;

    private int secondaryTextColor;
    // 背景
    private RoundImageElement backgroundElement;
    // 登录文案
    private TextElement2 loginDescElement;
    // 头像框
    private FocusFixedView headRingElement;
    // 头像
    private RoundImageElement headElement;
    // Vip标签
    private RoundImageElement vipTagElement;
    // 用户名
    private TextElement2 usernameElement;
    // 过期时间
    private TextElement2 overtimeElement;
    // 手机号
    private TextElement2 phoneElement;

    /**
     * Optional external view passed in through setLoginView; it gets focus and click handling from
     * this class and is visible only while logged out. It stays null until setLoginView is called,
     * and every use checks for that.
     */
    private View loginView;
    /**
     * Text inside loginView whose scale animates on focus; it stays null when no login view is
     * set, and onFocusChange is only registered on that view.
     */
    private TextView loginTextView;

    /**
     * Loaded once in initDimens and reused on every refresh for the two paid tag types; the trial
     * tag drawable is instead loaded each time it is shown.
     */
    private Drawable vipAllTagDrawable;
    private Drawable vipPcTagDrawable;

    public ChannelMineInfoView(Context context) {
        super(context);
    }

    public ChannelMineInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelMineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wires up a view outside this element-drawn card: its focus change scales loginTextView and
     * its click opens login through the wrapped listener. Visibility is not set here, so a view
     * attached after init keeps its own visibility until the next setLoggedIn call.
     */
    public void setLoginView(View v) {
        this.loginView = v;
        if (loginView != null) {
            loginView.setOnFocusChangeListener(this);
            loginView.setOnClickListener(ViewHelper2.wrapClickListener(this));
            ViewHelper2.recycleView(loginView);
            loginTextView = (TextView) loginView.findViewById(R.id.channel_fragment_mine_login_tv);
            // The focus background's corner radius is half the scaled stroke height; integer
            // division drops the odd pixel, so 40 px gives 20 and 41 px also gives 20.
            ViewHelper2.setBackground(loginTextView,
                    ViewHelper2.createFocusDrawable(getContext(),
                            DisplayUtils.toScaledHeight(getContext(),
                                    R.dimen.channel_fragment_mine_info_stroke_height) / 2));
        }
    }

    /**
     * The steps must run in this order: dimensions are read before any spec is built, and
     * initElements must create every element before the init methods and setLoggedIn use them.
     * loginView is still null at this point, so this first setLoggedIn only toggles elements.
     * setFocusable(false) keeps the card itself from taking focus.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        initDimens(context);
        initElements();

        initBackground();
        initLoginDesc();

        initHeadRing();
        initHead();

        initUsername();
        initOvertime();
        initPhone();
        initVipTag();
        setFocusable(false);
        setLoggedIn(UserPayManager.getInstance().isLoggedIn());
    }

    /**
     * Turns dimension resources into pixels for the current screen, each through
     * DisplayUtils.toScaledWidth or toScaledHeight. It also reads the two colors and the two
     * paid-tag drawables. Runs once from init, and every element spec reads these fields.
     */
    private void initDimens(Context context) {
        viewWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_info_view_width);
        viewHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_info_view_height);
        loginDescHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_login_desc_height);
        loginDescMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_login_desc_marigin_left);
        loginDescMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_login_desc_marigin_top);

        /* 头像框 ====begin=== */
        headRingWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_head_ring_width);

        // The ring width halved with integer division is the stroke's corner radius; an odd width
        // such as 121 px gives 60.
        headRingRadius = headRingWidth / 2;
        headRingMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_head_ring_margin_left);

        headRingMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_head_ring_margin_top);

        headRingStrokeWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_head_ring_stroke_width);
        /* 头像框 ====end=== */

        /* 头像 ====begin=== */
        headWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_info_head_width);

        headMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_head_margin_left);

        headMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_head_margin_top);
        /* 头像 ====end=== */

        /* 用户名 ====begin=== */
        usernameWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_info_username_width);

        usernameMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_username_marigin_left);

        usernameMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_username_marigin_top);

        usernameMarginTopWithVipTag = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_username_marigin_top_with_vip_tag);

        usernameHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_username_height);

        /* 用户名 ====end=== */

        /* 过期时间 ====begin=== */
        overtimeWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_vip_overtime_width);

        overtimeHeight = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_vip_overtime_height);

        overtimeMarginTop = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_vip_overtime_margin_top);
        /* 过期时间 ====end=== */

        /* 用户手机号 ====begin=== */
        phoneWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_userphone_width);

        phoneHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_userphone_height);

        // Reuses the username's left-margin dimension, so phoneMarginLeft always equals
        // usernameMarginLeft; initOvertime also uses this value for the expiry line.
        phoneMarginLeft = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_username_marigin_left);

        phoneMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_userphone_marigin_top);

        phoneMarginTopWithVipTag = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_info_userphone_marigin_top_with_vip_tag);

        /* 用户手机号 ====end=== */
        headRingColor = context.getResources().getColor(R.color.channel_mine_login_normal_color);

        secondaryTextColor = context.getResources().getColor(R.color.normal_shallow_white);

        largeTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_fragment_mine_info_large_text_size);

        smallTextSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_info_userphone_text);

        vipPcTagWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_pc_width);
        vipAllTagWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_all_width);
        vipTryTagWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_try_width);
        vipTagHeight = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_tag_height);
        vipTagMarginTop = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_fragment_mine_vip_tag_margin_top);
        vipTagMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_tag_margin_left);
        vipAllTagDrawable = context.getResources().getDrawable(R.drawable.channel_mine_vip_tag_all);
        vipPcTagDrawable = context.getResources().getDrawable(R.drawable.channel_mine_vip_tag_pc);
    }

    /**
     * Every element is created here before any is configured, because setLoggedIn and
     * refreshUserInfo use all eight fields without null checks.
     */
    private void initElements() {
        backgroundElement = new RoundImageElement();
        loginDescElement = new TextElement2();
        headRingElement = new FocusFixedView();
        headElement = new RoundImageElement();
        usernameElement = new TextElement2();
        overtimeElement = new TextElement2();
        phoneElement = new TextElement2();
        vipTagElement = new RoundImageElement();
    }

    /**
     * Layer 0 is the lowest order assigned in this class and holds the card background;
     * setLoggedIn never disables it, so it is drawn in both states.
     */
    private void initBackground() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(viewWidth)
                .withMarginTop(viewHeight);

        backgroundElement.setLayoutParams(builder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
        backgroundElement.setDrawable(mContext.getResources().getDrawable(R.drawable.channel_mine_info_bg));
    }

    /**
     * Login prompt text, which setLoggedIn enables only while logged out by passing !loggedIn.
     */
    private void initLoginDesc() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(-2)
                .withMarginTop(loginDescHeight)
                .withMarginBottom(loginDescMarginLeft)
                .withPaddingTop(loginDescMarginTop);

        loginDescElement.setLayoutParams(builder.build());
        loginDescElement.setText(mContext.getResources().getString(R.string.channel_mine_login_desc));
        loginDescElement.setTextColor(Color.WHITE);
        loginDescElement.setTextSize(largeTextSize);
        loginDescElement.setLayerOrder(3);
        addElement(loginDescElement);
    }

    /**
     * The avatar element gets no drawable here; setLoggedIn supplies the default avatar, and
     * refreshUserInfo supplies the loaded bitmap.
     */
    private void initHead() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginTop(headWidth)
                .withMarginLeft(headWidth)
                .withMarginBottom(headMarginLeft)
                .withPaddingTop(headMarginTop);
        headElement.setLayoutParams(builder.build());

        headElement.setLayerOrder(4);
        addElement(headElement);
    }

    private void initUsername() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(usernameWidth)
                .withMarginTop(usernameHeight)
                .withMarginBottom(usernameMarginLeft)
                .withPaddingTop(usernameMarginTop);

        usernameElement.setLayoutParams(builder.build());
        usernameElement.setLayerOrder(5);
        usernameElement.setTextSize(largeTextSize);
        usernameElement.setTextColor(Color.WHITE);
        usernameElement.setTextEllipsize(1);

        addElement(usernameElement);
    }

    private void initOvertime() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(overtimeWidth)
                .withMarginTop(overtimeHeight)
                .withMarginBottom(phoneMarginLeft)
                .withPaddingTop(overtimeMarginTop);

        overtimeElement.setLayerOrder(6);
        overtimeElement.setLayoutParams(builder.build());
        overtimeElement.setTextSize(smallTextSize);
        overtimeElement.setTextColor(secondaryTextColor);

        addElement(overtimeElement);
    }

    private void initPhone() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(phoneWidth)
                .withMarginTop(phoneHeight)
                .withMarginBottom(phoneMarginLeft)
                .withPaddingTop(phoneMarginTop);

        phoneElement.setLayerOrder(7);
        phoneElement.setLayoutParams(builder.build());
        phoneElement.setTextSize(smallTextSize);
        phoneElement.setTextColor(secondaryTextColor);

        addElement(phoneElement);
    }

    /**
     * Outline element in the out-rect stroke mode, rounded by headRingRadius and coloured with the
     * login normal colour; it shares layer order 7 with the phone element.
     */
    private void initHeadRing() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(headRingWidth)
                .withMarginTop(headRingWidth)
                .withPaddingTop(headRingMarginTop)
                .withMarginBottom(headRingMarginLeft);

        headRingElement.setLayoutParams(builder.build());
        headRingElement.setLayerOrder(7);
        headRingElement.setRadius(headRingRadius);
        headRingElement.setMode(StrokeElement.StrokeMode.STROKE_OUT_RECT);
        headRingElement.setStrokeWidth(headRingStrokeWidth);
        headRingElement.setColor(headRingColor);
        addElement(headRingElement);
    }

    /**
     * The tag spec starts with the PC tag width in marginLeft. For each VIP type refreshUserInfo
     * overwrites that value with the all, PC or trial width and sets the matching drawable.
     */
    private void initVipTag() {
        ElementSpecBuilder builder = new ElementSpecBuilder();
        builder.withMarginLeft(vipPcTagWidth)
                .withMarginTop(vipTagHeight)
                .withMarginBottom(vipTagMarginLeft)
                .withPaddingTop(vipTagMarginTop);

        vipTagElement.setLayoutParams(builder.build());
        vipTagElement.setLayerOrder(8);
        addElement(vipTagElement);
    }

    /**
     * Registered only on loginView, so it runs only after setLoginView was given a non-null view,
     * and loginTextView has been looked up by then.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusUtils.animateFocusScale(loginTextView, hasFocus);
    }

    /**
     * Reached only through the wrapped listener that setLoginView attaches to loginView.
     */
    @Override
    public void onClick(View v) {
        ChannelJumpUtils.jumpLogin(getContext());
    }

    /**
     * Enables the signed-in elements and disables the prompt, or the reverse, then invalidates so
     * the card is drawn again with the new flags. The VIP tag and expiry line are enabled here
     * along with the rest, and refreshUserInfo then decides on them again from the VIP type.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.usernameElement.setEnable(loggedIn);
        this.phoneElement.setEnable(loggedIn);
        this.overtimeElement.setEnable(loggedIn);
        this.headRingElement.setEnable(loggedIn);
        this.headElement.setEnable(loggedIn);
        this.vipTagElement.setEnable(loggedIn);
        this.loginDescElement.setEnable(!loggedIn);
        if (loggedIn) {
            if (loginView != null) {
                loginView.setVisibility(View.GONE);
            }
            refreshUserInfo();
        } else {
            if (loginView != null) {
                loginView.setVisibility(View.VISIBLE);
            }
            // While logged out the default avatar is set directly. A bitmap that finishes loading
            // later is skipped because the head element was disabled above.
            headElement.setDrawable(mContext.getResources().getDrawable(R.drawable.channel_icon_avatar_default));
        }
        invalidate();
    }

    /**
     * Reads every value again from UserPayManager on each call, so another setLoggedIn(true)
     * brings the card up to date. The VIP tag value picks one of four layouts: "1" for the all
     * tag, "2" for the PC tag, otherwise an active trial, otherwise no tag.
     */
    private void refreshUserInfo() {
        usernameElement.setText(UserPayManager.getInstance().getNickName());
        phoneElement.setText(maskPhone(UserPayManager.getInstance().getRelateMobile()));

        // Set before any early return, so the avatar element has a fallback even when no avatar
        // URL exists.
        headElement.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.channel_icon_avatar_default));

        String vipType = UserPayManager.getInstance().getVipTag();
        if ("1".equals(vipType)) {
            // The name and phone switch to their with-tag top values. Each tag branch repeats this
            // pair of assignments, and the last branch puts the base values back.
            usernameElement.getLayoutParams().paddingTop = usernameMarginTopWithVipTag;
            phoneElement.getLayoutParams().paddingTop = phoneMarginTopWithVipTag;
            vipTagElement.setEnable(true);
            overtimeElement.setEnable(true);
            // The two paid types show the date from getEndDate as given; only the trial branch
            // reformats its date.
            overtimeElement.setText(getResources().getString(
                    R.string.channel_mine_vip_overtime, UserPayManager.getInstance().getEndDate()));
            vipTagElement.getLayoutParams().marginLeft = vipAllTagWidth;
            vipTagElement.setDrawable(vipAllTagDrawable);
        } else if ("2".equals(vipType)) {
            usernameElement.getLayoutParams().paddingTop = usernameMarginTopWithVipTag;
            phoneElement.getLayoutParams().paddingTop = phoneMarginTopWithVipTag;
            vipTagElement.getLayoutParams().marginLeft = vipPcTagWidth;
            vipTagElement.setEnable(true);
            overtimeElement.setEnable(true);
            overtimeElement.setText(getResources().getString(
                    R.string.channel_mine_vip_overtime, UserPayManager.getInstance().getEndDate()));
            vipTagElement.setDrawable(vipPcTagDrawable);
        } else if (UserPayManager.getInstance().hasActiveTryVip()) {
            usernameElement.getLayoutParams().paddingTop = usernameMarginTopWithVipTag;
            phoneElement.getLayoutParams().paddingTop = phoneMarginTopWithVipTag;
            vipTagElement.getLayoutParams().marginLeft = vipTryTagWidth;
            vipTagElement.setEnable(true);
            overtimeElement.setEnable(true);
            String endDate = formatEndTime(UserPayManager.getInstance().getTryVipInfo(1));
            if (!StringUtils2.isEmpty(endDate)) {
                overtimeElement.setText(getResources().getString(R.string.channel_mine_vip_overtime,
                        endDate));
            }
            vipTagElement.setDrawable(getResources().getDrawable(R.drawable.channel_mine_vip_tag_try_ad));
        } else {
            // No VIP and no trial: the top values go back to their base values and both tag
            // elements are disabled, overriding the enable done in setLoggedIn.
            usernameElement.getLayoutParams().paddingTop = usernameMarginTop;
            phoneElement.getLayoutParams().paddingTop = phoneMarginTop;
            overtimeElement.setEnable(false);
            vipTagElement.setEnable(false);
        }
        // With no avatar URL no load starts, and the head keeps whatever drawable it already had.
        if (StringUtils2.isEmpty(UserPayManager.getInstance().getAvatar())) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {

            @Override
            public void run() {
                // A blocking load sized headWidth by headWidth runs off the UI thread; a null
                // result leaves the current avatar in place.
                final Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(mContext,
                        UserPayManager.getInstance().getAvatar(), headWidth, headWidth);
                if (bitmap == null) {
                    return;
                }
                // The enable check runs on the IO thread before posting. A sign-out that disabled
                // the head before this point skips the update; the posted task checks again on the
                // UI thread.
                if (headElement != null && headElement.isEnable()) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            if (!headElement.isEnable()) {
                                return;
                            }
                            headElement.reset();
                            headElement.setBitmap(bitmap);

                        }
                    });
                }

            }
        });

    }

    /**
     * Passes the end time through the yyyy-MM-dd pattern and back. DateFormat.parse reads only the
     * leading date part and ignores trailing text such as a time; TimeUtils2 then writes the date
     * in the same pattern. Null info or empty text returns "" at once. A parse failure is printed
     * and also gives "", which the caller treats as no date.
     */
    private String formatEndTime(UserTryVipInfo info) {
        if (info == null || StringUtils2.isEmpty(info.getEndTime())) {
            return "";
        }
        String endDate = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .parse(info.getEndTime());
            endDate = TimeUtils2.formatDate(date, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * Keeps the first three characters and the last two, replaces everything between them with
     * phoneMaskChar, and then fills the channel_mine_user_phone format string. For 12345678901 (11
     * characters) positions 3 to 8 are masked, giving 123******01. Input of five characters or
     * fewer has nothing between the kept ends and is not masked. An empty number returns ""
     * without formatting.
     */
    private String maskPhone(String relateMobile) {
        if (StringUtils2.isEmpty(relateMobile)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < relateMobile.length(); i++) {
            if (i > 2 && i < relateMobile.length() - 2) {
                sb.append(phoneMaskChar);
            } else {
                sb.append(relateMobile.charAt(i));
            }
        }

        return String.format(getContext().getResources().getString(R.string.channel_mine_user_phone),
                sb.toString());
    }
}
