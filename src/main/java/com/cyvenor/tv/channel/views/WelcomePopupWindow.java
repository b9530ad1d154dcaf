/*
 * A non-focusable popup shown at the top end of a parent view, greeting the user with an avatar, a
 * name, and a prefix line chosen from UserPayManager's VIP tag. The constructor picks a scale
 * factor once from ScaleManager's short-side scale; the background resource, the added padding and
 * the vertical offset in showAt all derive from it. The avatar follows gray mode: it gets
 * ViewHelper2's color filter at creation when GrayModeManager says gray applies, and is updated
 * later through onGrayChanged.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class WelcomePopupWindow extends PopupWindow implements GrayListener {
    private Context mContext;
    /**
     * This is always one of four steps: 2/3, 1, 1.5 or 2.
     */
    private double mScaleFactor = 1.0;
    private ImageView mAvatarView;
    private TextView mUserNameView;
    private TextView mUserPrefixView;

    public WelcomePopupWindow(Context context) {
        super();
        // With a null context nothing is built, the view fields stay null, and loadAvatar,
        // setUserName and onGrayChanged all return without effect.
        if (context == null) {
            return;
        }
        mContext = context;
        initScale();
        setContentView(createContentView());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without focus, the popup does not take key events away from the window underneath.
        setFocusable(false);
        update();
        setAnimationStyle(R.style.UserWelcomePopupWindowAnimation);
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.user_welcome_popup_layout, null);
        contentView.setBackgroundResource(pickBackgroundRes());
        // The scaled dimensions are added on top of whatever padding the inflated layout already
        // has.
        contentView.setPadding(contentView.getPaddingLeft() + scaleDimen(R.dimen.channel_home_user_welcome_item_padding_left),
                contentView.getPaddingTop() + scaleDimen(R.dimen.channel_home_user_welcome_item_layout_padding_ver),
                contentView.getPaddingRight() + scaleDimen(R.dimen.channel_home_user_welcome_item_padding_right),
                contentView.getPaddingBottom() + scaleDimen(R.dimen.channel_home_user_welcome_item_layout_padding_ver));
        mAvatarView = (ImageView) contentView.findViewById(R.id.channel_user_welcome_avatar);
        mUserNameView = (TextView) contentView.findViewById(R.id.channel_user_welcome_user_name);
        mUserPrefixView = (TextView) contentView.findViewById(R.id.channel_user_welcome_user_prefix);
        if (GrayModeManager.getInstance().shouldApplyGray(mContext)) {
            mAvatarView.setColorFilter(ViewHelper2.getColorFilter());
        }
        return contentView;
    }

    private int pickBackgroundRes() {
        // This compares against the same float expression that initScale stores, so the equality
        // holds exactly. A factor of 1, or any other value, falls through to the 1080p background.
        if (mScaleFactor == 2.0f / 3) {
            return R.drawable.channel_user_welcome_bg_720p;
        }
        if (mScaleFactor == 1.5) {
            return R.drawable.channel_user_welcome_bg_2k;
        }
        if (mScaleFactor == 2.0) {
            return R.drawable.channel_user_welcome_bg_4k;
        }
        return R.drawable.channel_user_welcome_bg_1080p;
    }

    private int scaleDimen(int id) {
        if (mContext == null) {
            return 0;
        }
        // The pixel offset is scaled and then truncated; for example, 30 px gives 45 at 1.5 and 20
        // at 2/3.
        return (int) (mScaleFactor * mContext.getResources().getDimensionPixelOffset(id));
    }

    private void initScale() {
        // Boundaries go to the upper step: a short-side scale of 0.9 gives 2/3, 1.2 gives 1.0, 1.5
        // gives 1.5, and 2.0 or more gives 2.0.
        if (ScaleManager.getInstance().getShortSideScale() < 1) {
            mScaleFactor = 2.0f / 3;
        } else if (ScaleManager.getInstance().getShortSideScale() < 1.5) {
            mScaleFactor = 1.0;
        } else if (ScaleManager.getInstance().getShortSideScale() < 2.0) {
            mScaleFactor = 1.5;
        } else {
            mScaleFactor = 2.0;
        }
    }

    /**
     * 设置用户头像
     *
     * @param url 头像url
     */
    public void loadAvatar(String url) {
        if (mAvatarView == null) {
            return;
        }
        // An empty URL sets the default avatar directly; otherwise the round-image loader is given
        // the same default resource for both of its fallback arguments.
        if (StringUtils2.isEmpty(url)) {
            //加载兜底头像
            mAvatarView.setImageResource(R.drawable.channel_icon_avatar_default_small);
        } else {
            ImageLoader2.getInstance().loadRoundImage(mContext, url, mAvatarView,
                    R.drawable.channel_icon_avatar_default_small,
                    R.drawable.channel_icon_avatar_default_small);
        }
    }

    /**
     * 设置用户名，如果是VIP状态，则显示vip标识
     */
    public void setUserName(String userName) {
        // A null name leaves both the name and the prefix unchanged.
        if (mUserNameView != null && userName != null) {
            mUserNameView.setText(userName);
            // The prefix is only touched when the VIP tag is non-empty; otherwise it keeps
            // whatever text it already had.
            if (!StringUtils2.isEmpty(UserPayManager.getInstance().getVipTag())
                    && mUserPrefixView != null) {
                String vipTag = UserPayManager.getInstance().getVipTag();
                // Tags "1" and "2" each map to their own string. Any other non-empty tag picks the
                // try-VIP string or the common string depending on hasActiveTryVip.
                if ("1".equals(vipTag)) {
                    mUserPrefixView.setText(R.string.channel_home_welcome_all_vip_tips);
                } else if ("2".equals(vipTag)) {
                    mUserPrefixView.setText(R.string.channel_home_welcome_pc_vip_tips);
                } else {
                    // 检测试看vip状态
                    if (UserPayManager.getInstance().hasActiveTryVip()) {
                        // 试看VIP用户
                        mUserPrefixView.setText(R.string.channel_home_welcome_skip_font_ad_tips);
                    } else {
                        // 普通vip用户
                        mUserPrefixView.setText(R.string.channel_home_welcome_common_vip_tips);
                    }
                }

            }
        }
    }

    /**
     * 弹出窗口
     *
     * @param parent 被依附view
     * @param x      水平偏移
     * @param y      垂直偏移
     */
    public void showAt(View parent, int x, int y) {
        // With Gravity END, x is measured in from the parent window's end edge; y is raised by the
        // scaled content padding top.
        showAtLocation(parent, Gravity.TOP | Gravity.END, x,
                y - scaleDimen(R.dimen.channel_home_user_welcome_item_content_padding_top));
    }

    @Override
    public void onGrayChanged(boolean isGray) {
        if (mAvatarView == null) {
            return;
        }
        if (isGray) {
            mAvatarView.setColorFilter(ViewHelper2.getColorFilter());
        } else {
            // The cast selects the setColorFilter(ColorFilter) overload rather than the int one,
            // so passing null clears the filter.
            mAvatarView.setColorFilter((ColorFilter) null);
        }
    }
}
