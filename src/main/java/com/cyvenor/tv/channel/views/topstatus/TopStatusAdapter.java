/*
 * Builds the TV home top status bar: each TopStatusItem gets a view type, a matching holder is
 * created, and binding then dispatches on the holder's class. The bind methods read login and VIP
 * state from UserPayManager and write the title they display back onto the item through
 * setShowTitle. Public lookups by the item's type string let callers refresh rows, change the
 * subtitle, or insert and remove rows, and removal tells ItemRemoveListener before the list
 * changes. The adTarget field holds the newest ad image target, so callbacks from earlier loads
 * are ignored.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.target.ViewTarget;
import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.TopStatusItem;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.LightWaveImageView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.usercenter.system.session.PhoneBindPrompt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TopStatusAdapter extends TvRecyclerAdapter {
    /**
     * Read once in the constructor and shown as the VIP title only when the user is VIP and the
     * VIP tag is "2".
     */
    private final String vipUpdateText;
    private UserStateListener userStateListener;
    private ItemRemoveListener removeListener;
    /**
     * Replaced on each ad bind; load callbacks compare themselves with this field to tell whether
     * they are still the current load.
     */
    private ViewTarget adTarget;

    /**
     * Called from bindLoginHolder on every bind of a logged-in avatar row, so it can fire again
     * each time that row is rebound.
     */
    public interface UserStateListener {
        void onUserStateChanged();
    }

    /**
     * Receives the position before the item is taken out of the list, so the listener can still
     * read it there.
     */
    public interface ItemRemoveListener {
        void onItemRemoved(int position);
    }

    public TopStatusAdapter(List<TopStatusItem> list, Context context) {
        super(context, list);
        vipUpdateText = context.getResources().getString(R.string.channel_top_update_vip_text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The view type codes come from getItemViewType: 1 time, 3 login, 2 ad, 5 VIP, 6 bind phone,
     * and any other value (4 included) gives the normal icon holder. The two methods must be
     * changed together.
     */
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // The cast requires the root view of this layout to be a TextView.
            return new TextOnlyHolder((TextView) inflater.inflate(R.layout.channel_layout_top_item_time, parent, false));
        } else if (viewType == 3) {
            return new LoginItemHolder(inflater.inflate(R.layout.channel_layout_top_item_login, parent, false));
        } else if (viewType == 2) {
            // The ad view is built in code rather than inflated, so it gets no layout params from
            // parent here.
            LightWaveImageView image = new LightWaveImageView(parent.getContext());
            return new LightWaveHolder(image);
        } else if (viewType == 5) {
            return new VipViewHolder(inflater.inflate(R.layout.channel_layout_top_item_vip, parent, false));
        } else if (viewType == 6) {
            return new TextItemHolder(inflater.inflate(R.layout.channel_layout_top_item_bindphone, parent, false));
        } else {
            return new IconItemHolder(inflater.inflate(R.layout.channel_layout_top_item_normal, parent, false));
        }
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // getItemAt returns null for an out-of-range position, and binding is then skipped without
        // touching the holder.
        TopStatusItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        if (holder instanceof TextOnlyHolder) {
            bindTimeHolder((TextOnlyHolder) holder, item);
        } else if (holder instanceof LoginItemHolder) {
            bindLoginHolder((LoginItemHolder) holder, item);
        } else if (holder instanceof IconItemHolder) {
            bindNormalHolder((IconItemHolder) holder, item);
        } else if (holder instanceof LightWaveHolder) {
            bindAdHolder((LightWaveHolder) holder, item, position);
        } else if (holder instanceof VipViewHolder) {
            bindVipHolder((VipViewHolder) holder, item);
        } else if (holder instanceof TextItemHolder) {
            bindBindPhoneHolder((TextItemHolder) holder, item);
        }
    }

    private void bindBindPhoneHolder(TextItemHolder holder, TopStatusItem item) {
        // The row is shown only for a logged-in user who still needs a phone bound; otherwise both
        // the title and the whole row are set to GONE, and the theme is not reapplied.
        if (!UserPayManager.getInstance().isLoggedIn() || !PhoneBindPrompt.needsPhoneBind()) {
            holder.titleView.setVisibility(View.GONE);
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.itemView.setVisibility(View.VISIBLE);
            holder.onGrayChanged(false);
        }
    }

    //绑定默认holder数据
    private void bindNormalHolder(IconItemHolder holder, TopStatusItem item) {
        // A normal item always shows title 1 and records it as the shown title.
        item.setShowTitle(item.getTitle1());
        holder.titleView.setText(StringUtils2.toDisplayText(item.getTitle1()));
        holder.hotNoteView.setVisibility(item.isShowHotNote() ? View.VISIBLE : View.GONE);
        holder.setImageResId(item.getIconId1());
        // A non-empty URL wins over the resource id; when both are empty or 0, neither loadImage
        // nor setImageResource is called.
        if (!StringUtils2.isEmpty(item.getIconUrl1())) {
            holder.loadImage(item.getIconUrl1(), holder.iconView);
        } else if (item.getIconId1() != 0) {
            holder.setImageResource(item.getIconId1(), holder.iconView);
        }
        holder.onGrayChanged(false);
    }

    //绑定vip holder数据
    private void bindVipHolder(final VipViewHolder holder, TopStatusItem item) {

        // A VIP user gets the icon set 2, and the title is vipUpdateText when the tag is "2",
        // otherwise title 2. A null userInfo or a non-VIP user gets the set 1 icon and title. For
        // example, VIP with tag "1" shows title 2, and VIP with tag "2" shows vipUpdateText.
        UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
        String iconUrl = null;
        int iconResId = 0;
        String title = null;
        if (userInfo != null && userInfo.isVip()) {
            iconUrl = item.getIconUrl2();
            iconResId = item.getIconId2();
            if ("2".equals(userInfo.getVipTag())) {
                title = vipUpdateText;
            } else {
                title = item.getTitle2();
            }
        } else {
            iconUrl = item.getIconUrl1();
            iconResId = item.getIconId1();
            title = item.getTitle1();
        }
        item.setShowTitle(title);
        String subTitle = item.getSubTitle();
        // Clears any icon left on a recycled holder, so the old image does not show while the new
        // URL loads.
        holder.iconView.setImageDrawable(null);
        holder.titleView.setText(StringUtils2.toDisplayText(title));
        holder.setImageResId(iconResId);
        if (!StringUtils2.isEmpty(iconUrl)) {
            holder.loadImage(iconUrl, holder.iconView);
        } else if (iconResId != 0) {
            holder.setImageResource(iconResId, holder.iconView);
        }
        if (StringUtils2.isEmpty(subTitle)) {
            holder.subTitleView.setVisibility(View.GONE);
        } else {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(subTitle);
            // Posting defers the work until after layout, when the measured widths are valid. The
            // corner radius is the row width minus the subtitle width, e.g. 300 - 120 = 180.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = holder.createSelectorDrawable(mContext, holder.itemView.getMeasuredWidth() - holder.subTitleView.getMeasuredWidth(), false);
                    ViewHelper2.setBackground(holder.itemView, drawable);
                }
            });
        }
        holder.onGrayChanged(false);
    }

    private void bindTimeHolder(TextOnlyHolder holder, TopStatusItem item) {
        holder.titleView.setFocusable(false);
        // 12-hour time with an English AM/PM marker, e.g. 15:07 becomes "03:07 PM".
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        long systemTime;
        // The time source is chosen by the build flavor.
        if (FlavorUtil.isWtclFlavor()) {
            systemTime = TimeUtils2.getSystemTime();
        } else {
            systemTime = TimeUtils2.getCurrentTime2();
        }
        String text = formatter.format(new Date(systemTime));
        holder.titleView.setText(text);
        if (GlobalConfig.getDebugMode()) {
            holder.titleView.setOnClickListener(null);
        }
    }

    private void bindLoginHolder(LoginItemHolder holder, TopStatusItem item) {
        UserInfo info = UserPayManager.getInstance().getUserInfo();
        // A null user info shows the login prompt with title 1 and icon 1; otherwise the avatar
        // layout is shown instead.
        if (info == null) {
            item.setShowTitle(item.getTitle1());
            holder.loginLayout.setVisibility(View.VISIBLE);
            holder.avatarLayout.setVisibility(View.GONE);
            holder.loginTitle.setText(StringUtils2.toDisplayText(item.getTitle1()));
            holder.setImageResId(item.getIconId1());
            if (!StringUtils2.isEmpty(item.getIconUrl1())) {
                holder.loadImage(item.getIconUrl1(), holder.loginIcon);
            } else if (item.getIconId1() != 0) {
                holder.setImageResource(item.getIconId1(), holder.loginIcon);
            }
        } else {
            // The avatar row shows no title, so the shown title is cleared.
            item.setShowTitle(null);
            holder.loginLayout.setVisibility(View.GONE);
            holder.avatarLayout.setVisibility(View.VISIBLE);
            String vipTag = info.getVipTag();
            String url = info.getAvatar();

            // 设置描边属性
            holder.avatarView.setStrokeWidth(ViewHelper2.getScaledDimen(mContext, R.dimen.channel_home_top_status_avatar_stroke_width));
            holder.avatarView.setStrokeColor(ViewHelper2.getColor2(mContext, ViewHelper2.getOrangeColor(mContext)));

            // A radius of half the row height makes the stroke a full circle, e.g. a height of 60
            // gives a radius of 30.
            holder.avatarView.setStrokeRadius(ViewHelper2.getScaledDimen(mContext, R.dimen.channel_home_top_status_item_height) / 2);
            if (!StringUtils2.isEmpty(url)) {
                ImageLoader2.getInstance().loadImagePlaceholder(mContext, url, holder.avatarView, R.drawable.channel_icon_avatar_default_small, R.drawable.channel_icon_avatar_default_small);
            } else {
                holder.avatarView.setImageResource(R.drawable.channel_icon_avatar_default_small);
            }

            // The badge follows this priority: tag "1", then tag "2", then an active trial VIP,
            // else no badge. The badge is reset on every bind, so a recycled holder never keeps an
            // old one.
            if ("1".equals(vipTag)) {
                holder.vipBadge.setImageDrawable(ViewHelper2.getDrawable2(mContext, R.drawable.sdk_tempview_user_vip_icon));
            } else if ("2".equals(vipTag)) {
                holder.vipBadge.setImageDrawable(ViewHelper2.getDrawable2(mContext, R.drawable.sdk_tempview_user_vip_pc));
            } else if (UserPayManager.getInstance().hasActiveTryVip()) {
                holder.vipBadge.setImageDrawable(ViewHelper2.getDrawable2(mContext, R.drawable.sdk_tempview_user_skip_font_ad));
            } else {
                holder.vipBadge.setImageDrawable(null);
            }

            if (userStateListener != null) {
                userStateListener.onUserStateChanged();
            }
        }
        holder.onGrayChanged(false);
    }

    private void bindAdHolder(final LightWaveHolder holder, final TopStatusItem item, final int position) {
        // Only a non-empty URL starts a load; with an empty URL the view is left as it was.
        String url = item.getIconUrl1();
        if (!StringUtils2.isEmpty(url)) {
            // The field is set to the new target before loading starts, so the `adTarget == this`
            // checks in the callbacks let only the newest load act.
            adTarget = new LoaderViewTarget<SimpleView, Drawable>(holder.lightWaveView) {
                @Override
                protected void onLoadSuccess(Drawable resource) {
                    // A result from an outdated target, or a null result, is dropped. A current
                    // result is tinted, then the view is made visible.
                    if (resource != null && adTarget == this) {
                        Drawable drawable = ViewHelper2.tintDrawable(resource, mContext);
                        view.setVisibility(View.VISIBLE);
                        view.setBackgroundImage(drawable);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (adTarget != this) {
                        Logger.e("TopStatusAdapter", "onLoadFailed and viewTarget changed!");
                    } else {
                        Logger.e("TopStatusAdapter", "onLoadFailed ! remove Ad Item!");
                        // Removes the item found by findVipPosition (type "8"). When none exists,
                        // the position is -1 and removeItem2 does nothing. The target is then
                        // cleared from the loader.
                        removeItem2(findVipPosition());
                        ImageLoader2.getInstance().clearTarget(mContext, this);
                    }
                }
            };
            // Uses the application context and requests the image at the size of the light-wave
            // view.
            ImageLoader2.getInstance().loadIntoTarget(AppContext.getContext(), url, adTarget,
                    holder.lightWaveView.getImageWidth(), holder.lightWaveView.getImageHeight());
        }

    }

    @Override
    public int getItemViewType(int position) {
        TopStatusItem item = getItemAt(position);
        if (item == null) {
            return 4;
        }
        if (item.isTimeItem()) {
            return 1;
        } else if (item.isLoginItem()) {
            return 3;
        } else if (item.isAdItem()) {
            return 2;
        } else if (item.isVipItem()) {
            return 5;
        } else if (item.isBindPhoneItem()) {
            return 6;
        } else {
            return 4;
        }
    }

    @Override
    public long getItemId(int position) {
        TopStatusItem item = getItemAt(position);
        if (item == null) {
            return super.getItemId(position);
        } else {
            return item.hashCode();
        }
    }

    public TopStatusItem getItemAt(int position) {
        // The bounds check returns null instead of throwing, and callers treat null as "nothing
        // there".
        if (position >= 0 && position < mDataList.size()) {
            return (TopStatusItem) mDataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * 寻找登录item位置
     */
    public int findLoginPosition() {
        return findPositionByType("3");
    }

    /**
     * 寻找VIP 位置
     */
    public int findVipPosition() {
        return findPositionByType("8");
    }

    /**
     * Rebinds the first items of types "4", "1" and "77", each only if it is present.
     */
    public void refreshStatusItems() {
        int loginPosition = findPositionByType("4");
        int VipPosition = findPositionByType("1");
        int feedbackPosition = findPositionByType("77");
        if (loginPosition >= 0) {
            notifyItemChanged(loginPosition);
        }
        if (VipPosition >= 0) {
            notifyItemChanged(VipPosition);
        }
        if (feedbackPosition >= 0) {
            notifyItemChanged(feedbackPosition);
        }
    }

    public void refreshLoginItem() {
        // Rebinds the first item of type "7" if one is present.
        int nimbusPosition = findPositionByType("7");
        if (nimbusPosition >= 0) {
            notifyItemChanged(nimbusPosition);
        }
    }

    public void updateSubTitle(String title, String jumpUrl) {
        // Sets the subtitle and jump URL on the first item of type "1", then rebinds it. When no
        // item has that type, nothing changes.
        int locationPosition = findPositionByType("1");
        if (locationPosition >= 0) {
            TopStatusItem item = (TopStatusItem) mDataList.get(locationPosition);
            if (item != null) {
                item.setSubTitle(title);
                item.setJumpUrl(jumpUrl);
            }
            notifyItemChanged(locationPosition);
        }
    }

    /**
     * Returns the index of the first item whose type equals the argument. Null entries are
     * skipped. The result is -1 for an empty type, a null list or no match. For example, the types
     * ["3","1","1"] searched for "1" give 1.
     */
    private int findPositionByType(String type) {
        int position = -1;
        if (StringUtils2.isEmpty(type) || mDataList == null) {
            return position;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            TopStatusItem item = (TopStatusItem) mDataList.get(i);
            if (item == null) {
                continue;
            }
            if (type.equals(item.getType())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void setUserStateListener(UserStateListener userStateListener) {
        this.userStateListener = userStateListener;
    }

    public void setRemoveListener(ItemRemoveListener listener) {
        removeListener = listener;
    }

    public void insertItem(TopStatusItem item, int position) {
        if (item == null || mDataList == null) {
            return;
        }
        // The position is clamped into [0, size]: -5 becomes 0, and 99 with 4 items becomes 4,
        // which appends. After the insert notice, an empty-payload change notice rebinds the new
        // row.
        int insertPos = Math.min(getItemCount(), Math.max(0, position));
        mDataList.add(insertPos, item);
        notifyItemInserted(insertPos);
        notifyItemChanged(insertPos, "");
    }

    public void removeItem2(int position) {
        if (mDataList == null) {
            return;
        }
        // Out-of-range positions, including -1 from the lookups, are ignored. The listener runs
        // first, then the item is removed, and then a change is posted at the same index, which
        // now holds the next item if there is one.
        if (position >= 0 && position < getItemCount()) {
            if (removeListener != null) {
                removeListener.onItemRemoved(position);
            }
            mDataList.remove(position);
            notifyItemRemoved(position);
            notifyItemChanged(position, "");
        }

    }
}
