/*
 * Shows the user card from the channel_layout_mine_info layout: a login area and a user-info area
 * made of real child views, which setLoggedIn switches between. Each constructor inflates the
 * layout and looks up the children through initViews, so every view field is set before any public
 * method runs. Logging in fills name, masked phone, VIP tag, expiry line and avatar from
 * UserPayManager; logging out or clearLoginState empties them through clearViews. The avatar loads
 * on an IO thread and is posted back to the UI thread. There the avatarRequest counter lets
 * clearViews cancel a load that has not finished.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserTryVipInfo;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChannelMineInfoView2 extends ScaleFrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private final int phoneMaskEdge = 2;

    private final String phoneMaskChar = "*";

    private ViewGroup loginWrap;
    private ViewGroup infoWrap;
    private ScaleTextView loginTextView;

    private ViewGroup headBg;
    private ScaleImageView headImageView;
    private ScaleTextView usernameView;
    private ScaleImageView vipTagView;
    private ScaleTextView overtimeView;
    private ScaleTextView phoneView;

    private int headWidth;

    /**
     * Generation counter for avatar loads. fillUserInfo captures its value, clearViews increments
     * it, and the posted task compares the two, so a bitmap that arrives after a clear finds a
     * different value and is dropped.
     */
    private int avatarRequest;

    public ChannelMineInfoView2(Context context) {
        super(context);
        initViews(context);
    }

    public ChannelMineInfoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChannelMineInfoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Removes the card background, empties and hides the user views, and detaches the login click;
     * enableLoginClick restores both the background and the click. The two wraps keep the
     * visibility that setLoggedIn last gave them.
     */
    public void clearLoginState() {
        setBackgroundDrawable(null);
        clearViews();
        loginWrap.setOnClickListener(null);
    }

    /**
     * The click is wrapped by ViewHelper2 and attached only here, while initViews attaches the
     * focus listener once.
     */
    public void enableLoginClick() {
        setBackgroundResource(R.drawable.channel_mine_info_bg);
        loginWrap.setOnClickListener(ViewHelper2.wrapClickListener(this));
    }

    /**
     * When logging out, clearViews also increments avatarRequest, which cancels any pending
     * avatar. When logging in, fillUserInfo runs without clearing first, so views it does not
     * touch keep their earlier content; it only ever makes the tag, expiry and phone views
     * visible.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            loginWrap.setVisibility(View.VISIBLE);
            loginTextView.setVisibility(View.VISIBLE);
            infoWrap.setVisibility(View.GONE);
            clearViews();
        } else {
            fillUserInfo();
            loginWrap.setVisibility(View.GONE);
            loginTextView.setVisibility(View.GONE);
            infoWrap.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        headWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_info_head_width);

        // Inflating with attach-to-root places the layout under this frame, so the findViewById
        // calls below search it; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.channel_layout_mine_info, this, true);

        loginWrap = (ViewGroup) findViewById(R.id.channel_fragment_mine_login_wrap);
        infoWrap = (ViewGroup) findViewById(R.id.channel_fragment_mine_info_wrap);
        loginTextView = (ScaleTextView) findViewById(R.id.channel_fragment_mine_login_tv);
        headBg = (ViewGroup) findViewById(R.id.channel_fragment_mine_head_bg);
        headImageView = (ScaleImageView) findViewById(R.id.channel_fragment_mine_head);
        usernameView = (ScaleTextView) findViewById(R.id.channel_fragment_mine_username);
        vipTagView = (ScaleImageView) findViewById(R.id.channel_fragment_mine_vip_tag);
        overtimeView = (ScaleTextView) findViewById(R.id.channel_fragment_mine_overtime);
        phoneView = (ScaleTextView) findViewById(R.id.channel_fragment_mine_phone);

        loginWrap.setOnFocusChangeListener(this);
        ViewHelper2.recycleView(loginWrap);
        ViewHelper2.setBackground(loginTextView,
                ViewHelper2.createFocusDrawable(getContext(),
                        DisplayUtils.toScaledHeight(getContext(), R.dimen.channel_fragment_mine_info_stroke_height) / 2));

        // The avatar view is forced to a headWidth square, the same size the avatar bitmap is
        // requested at.
        ViewGroup.LayoutParams layoutParams = headImageView.getLayoutParams();
        layoutParams.height = layoutParams.width = headWidth;
        headImageView.setLayoutParams(layoutParams);

        applyHeadBackground();
    }

    /**
     * VIP types "1" and "2" show the all and PC tag images with the end date as given. Otherwise
     * an active trial shows the trial tag as a background and shows the expiry line only when a
     * formatted date is available. The phone view is shown only when maskPhone returns text.
     */
    private void fillUserInfo() {
        usernameView.setText(UserPayManager.getInstance().getNickName());

        String phoneText = maskPhone(UserPayManager.getInstance().getRelateMobile());
        if(!StringUtils2.isEmpty(phoneText)) {
            phoneView.setVisibility(VISIBLE);
            phoneView.setText(phoneText);
        }

        String vipType = UserPayManager.getInstance().getVipTag();
        if ("1".equals(vipType)) {
            vipTagView.setVisibility(VISIBLE);
            vipTagView.setImageResource(R.drawable.channel_mine_vip_tag_all);
            overtimeView.setVisibility(VISIBLE);
            overtimeView.setText(getResources().getString(R.string.channel_mine_vip_overtime, UserPayManager.getInstance().getEndDate()));
        } else if ("2".equals(vipType)) {
            vipTagView.setVisibility(VISIBLE);
            vipTagView.setImageResource(R.drawable.channel_mine_vip_tag_pc);
            overtimeView.setVisibility(VISIBLE);
            overtimeView.setText(getResources().getString(R.string.channel_mine_vip_overtime, UserPayManager.getInstance().getEndDate()));
        } else if (UserPayManager.getInstance().hasActiveTryVip()) {
            String endDate = formatEndTime(UserPayManager.getInstance().getTryVipInfo(1));
            if (!StringUtils2.isEmpty(endDate)) {
                overtimeView.setVisibility(VISIBLE);
                overtimeView.setText(getResources().getString(R.string.channel_mine_vip_overtime, endDate));
            }

            vipTagView.setVisibility(VISIBLE);
            // The trial tag is set as the background rather than the image, which is why
            // clearViews clears both.
            vipTagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.channel_mine_vip_tag_try_ad));
        }

        if (StringUtils2.isEmpty(UserPayManager.getInstance().getAvatar())) {
            return;
        }

        // Captured before the load starts and compared again on the UI thread. For example, if 3
        // is captured and a logout runs clearViews, the counter becomes 4 and the late bitmap is
        // ignored.
        final int request = avatarRequest;
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader2.getInstance().
                        loadBitmap(getContext(), UserPayManager.getInstance().getAvatar(), headWidth, headWidth);
                if (ChannelMineInfoView2.this.headImageView != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (request != avatarRequest) {
                                return;
                            }
                            if (bitmap != null) {
                                headImageView.setImageBitmap(bitmap);
                            } else {
                                // A failed load, which returns a null bitmap, shows the default
                                // avatar instead.
                                headImageView.setImageDrawable(getResources().getDrawable(R.drawable.channel_icon_avatar_default));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Empties every user view and hides the expiry, phone and tag views. The name and avatar are
     * emptied but stay visible inside infoWrap.
     */
    private void clearViews() {
        avatarRequest++;
        headImageView.setImageDrawable(null);
        usernameView.setText("");
        overtimeView.setText("");
        phoneView.setText("");
        vipTagView.setImageDrawable(null);
        vipTagView.setBackgroundDrawable(null);

        overtimeView.setVisibility(GONE);
        phoneView.setVisibility(GONE);
        vipTagView.setVisibility(GONE);
    }

    /**
     * Parses the end time as yyyy-MM-dd and writes it back in the same pattern. It returns "" for
     * null info, empty text or a parse failure, and then fillUserInfo leaves the expiry view
     * unchanged.
     */
    private String formatEndTime(UserTryVipInfo info) {
        if (info == null || StringUtils2.isEmpty(info.getEndTime())) {
            return "";
        }
        String endDate = "";
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(info.getEndTime());
            endDate = TimeUtils2.formatDate(date, "yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * Masks every character from index 3 up to the last two: the 7-character input 1234567 becomes
     * 123**67, and five characters or fewer are not masked. Empty input returns "", so
     * fillUserInfo leaves the phone view hidden.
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

        return String.format(getContext().getResources().getString(R.string.channel_mine_user_phone), sb.toString());
    }

    /**
     * Paints headBg as a rounded rectangle in the login normal colour. All eight radii, an x and a
     * y for each corner, take the scaled corner value. It then sizes headBg as a square of the
     * scaled background width with the scaled left margin. The cast needs headBg's parent to give
     * it RelativeLayout.LayoutParams; any other type throws ClassCastException.
     */
    private void applyHeadBackground() {
        int cornersPx = getResources().getDimensionPixelOffset(R.dimen.channel_fragment_mine_info_head_radius);
        cornersPx = ScaleManager.getInstance().scaleWidth(cornersPx);

        float[] corners = new float[] { cornersPx, cornersPx, cornersPx, cornersPx, cornersPx, cornersPx, cornersPx,
                cornersPx };
        RoundRectShape roundRect = new RoundRectShape(corners, null, null);
        ShapeDrawable roundBackground = new ShapeDrawable();
        roundBackground.setShape(roundRect);
        roundBackground.getPaint().setColor(getResources().getColor(R.color.channel_mine_login_normal_color));
        headBg.setBackgroundDrawable(roundBackground);

        /* 调整边距 */
        int width = getResources().getDimensionPixelOffset(R.dimen.channel_fragment_mine_info_head_bg_width);
        width = ScaleManager.getInstance().scaleWidth(width);

        int marginLeft = getResources().getDimensionPixelOffset(R.dimen.channel_fragment_mine_info_head_bg_margin_left);
        marginLeft = ScaleManager.getInstance().scaleWidth(marginLeft);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headBg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        layoutParams.leftMargin = marginLeft;
        headBg.setLayoutParams(layoutParams);
    }

    /**
     * Reached only while enableLoginClick has the listener attached to loginWrap.
     */
    @Override
    public void onClick(View v) {
        ChannelJumpUtils.jumpLogin(getContext());
    }

    /**
     * Registered on loginWrap, but the scale animation runs on loginTextView inside it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusUtils.animateFocusScale(loginTextView, hasFocus);
    }
}
