/*
 * Extends the setup option list with a tagged text badge in the top-right corner of rows whose
 * name appears in the list passed to setVipNames. Each bind first runs the base binding, then adds
 * the badge to a VIP row that lacks one or removes it from a row that is not VIP, since holders
 * are recycled between rows. Badge size comes from scaled dimension resources computed once at
 * construction.
 */
package com.cyvenor.tv.channel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.SetUpItemModel;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class VipSetUpAdapter extends SetUpAdapter {
    /**
     * Tag that marks the badge view, used both to detect it and to find it for removal.
     */
    private final String vipTag = "vipStv";
    private int vipIconWidth;
    private int vipIconHeight;
    private int vipIconRes;
    /**
     * Null or empty means no row is treated as VIP.
     */
    private List<String> vipNames;

    public VipSetUpAdapter(Context context, List<SetUpItemModel> datas) {
        super(context, datas);
        initVipIcon();
    }

    private void initVipIcon() {
        vipIconWidth = ScaleManager.getInstance().scaleWidth(
                mContext.getResources().getDimensionPixelOffset(R.dimen.channel_inner_setup_vip_icon_width));
        vipIconHeight = ScaleManager.getInstance().scaleHeight(
                mContext.getResources().getDimensionPixelOffset(R.dimen.channel_inner_setup_vip_icon_height));
        vipIconRes = R.drawable.ottlive_shape_superscript_vip;
    }

    public void setVipNames(List<String> vipNames) {
        this.vipNames = vipNames;
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        // Routes binding to the VIP-aware bindSetUpItem below.
        bindSetUpItem((SetUpViewHolder) viewHolder, position);
    }

    @Override
    protected void bindSetUpItem(SetUpViewHolder viewHolder, int position) {
        super.bindSetUpItem(viewHolder, position);
        // Repeats the base guards so only rows the base actually bound can get a badge.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        SetUpItemModel data = mDataList.get(position);
        if (null == data) {
            return;
        }
        addVipBadgeIfNeeded(data.getName(), viewHolder);
    }

    private void addVipBadgeIfNeeded(String name, SetUpViewHolder viewHolder) {
        if (name == null) {
            return;
        }

        // The badge is added straight to itemView and placed with FrameLayout gravity; a row whose
        // container lacks FrameLayout params is logged and left without badge changes.
        if (!(viewHolder.itemView instanceof ViewGroup)) {
            return;
        }
        if (!(viewHolder.container.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            Logger.e("SetUpQualityAdapter",
                    "viewHolder.nameSTV.getLayoutParams() isn't instanceof FrameLayout.LayoutParams !!!");
            return;
        }
        ViewGroup parent = (ViewGroup) viewHolder.itemView;
        // add the badge only once per recycled item view
        if (isVipName(name) && !hasVipBadge(parent)) {
            addVipBadge(parent);
        } else if (!isVipName(name)) {
            View badge = parent.findViewWithTag(vipTag);
            if (badge != null) {
                parent.removeView(badge);
            }
        }
    }

    private boolean isVipName(String name) {
        if (StringUtils2.isEmpty(name)) {
            return false;
        }
        if (vipNames != null && vipNames.size() > 0) {
            // Exact, case-sensitive match against each listed name.
            for (String value : vipNames) {
                if (name.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasVipBadge(ViewGroup parent) {
        if (parent == null) {
            return false;
        }

        int count = parent.getChildCount();
        if (count <= 0) {
            return false;
        }
        View child;
        for (int i = 0; i < count; i++) {
            child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (vipTag.equals(child.getTag())) {
                return true;
            }
        }
        return false;
    }

    private void addVipBadge(ViewGroup parent) {
        ScaleTextView vipIcon = new ScaleTextView(mContext);
        ViewHelper2.applyVipTag(vipIcon);
        vipIcon.setGravity(Gravity.CENTER);
        vipIcon.setText(mContext.getString(R.string.channel_home_default_tab_vip));
        // The dimension's pixel offset is passed directly as the text size.
        vipIcon.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.channel_inner_setup_vip_text_size));
        vipIcon.setTag(vipTag);
        // Width and height come from initVipIcon, and the gravity pins the badge to the top-right
        // of the frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(vipIconWidth, vipIconHeight);
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        vipIcon.setLayoutParams(lp);
        parent.addView(vipIcon);
    }
}
