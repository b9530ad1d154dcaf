/*
 * Binds a list of pay product beans into rows of a TV payment RecyclerView and drives their focus,
 * click and description-image behaviour. Each row has a normal layout and a "single" layout, and
 * templateType "2" picks the single one. A row's adapter position is stored as the tag of its name
 * TextView in bindItemHolder. dispatchFocusChange and onClick read that tag back to report the
 * item, scale it and raise it in draw order. A click either starts a pay login through
 * UserPayManager or shows a shared description image, animating the translationY of the rows. The
 * descExpanded and descShowing flags, selectedItem and itemLocation are shared state across these
 * calls, and animation-end listeners update the flags later.
 */
package com.cyvenor.tv.ott.pay.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.ott.pay.R;
import com.cyvenor.tv.ott.pay.activity.OttPayOpenVipActivity;
import com.cyvenor.tv.ott.pay.util.PayUtil;
import com.cyvenor.tv.ott.pay.view.OttPayBaseRecyclerview;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayCenterQrcodeBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProVoucherBean;
import com.cyvenor.tv.sdk.paycenter.mgtv.bean.PayProductsBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.pay.UserPayManager;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

import java.util.HashMap;
import java.util.List;

/**
 * The adapter is its own drawing-order callback, and it is the click listener that
 * createItemHolder attaches to every row view.
 */
public class QrcodeVipAdapter
        extends PayRecyclerAdapter<QrcodeVipAdapter.QrcodeItemHolder, PayProductsBean>
        implements RecyclerView.ChildDrawingOrderCallback, View.OnClickListener {

    /**
     * Duration in milliseconds, used by the focus scale, the row translations and the description
     * image slide.
     */
    private final int ANIMATION_DURATION = 200;
    /**
     * A focused row grows by 4% in both directions.
     */
    private final float focusScaleX = 1.04f, focusScaleY = 1.04f;
    /**
     * splitItemName returns an empty header for any name longer than this.
     */
    private final int maxNameLength = 6;  // 最大字符数控制在6以内
    private final String lineSeparator = "\n";
    /**
     * Maximum widths of the name text, scaled through ScaleManager; singleNameMaxWidth applies
     * only to the single template.
     */
    private final int nameMaxWidth, singleNameMaxWidth;
    /**
     * Heights given to the focus arrows icon, chosen per template in bindItemHolder.
     */
    private final int itemBgHeight, singleItemHeight;
    /**
     * One description image view shared by all rows; showItemDesc and the animation methods move
     * and show or hide it.
     */
    private ImageView descImageView;
    private int priceTextSize;
    /**
     * Vertical offset the description image slides to when it is hidden.
     */
    private int detailTransY;
    /**
     * normalTransYOffset sets where the image starts relative to the clicked row. clickItemTransY
     * and otherItemTransY are the window y targets for the clicked row and for the rows before it.
     */
    private int normalTransYOffset, clickItemTransY, otherItemTransY;
    private int priceColor;

    /**
     * Set only through setItemSelected, so it stays null unless debug mode is on.
     */
    private View selectedItem; // 用于存储当前选中的item

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the clicked row's window y, read by
     * expandDescImage.
     */
    private int[] itemLocation;

    /**
     * Qrcode data keyed by product id; openPayPage treats a null map or a missing key as no pay
     * data.
     */
    private HashMap<String, PayCenterQrcodeBean> qrcodeDataMap;

    private OnItemSelectListener2 itemSelectListener;

    private Activity activity;
    private String payType;
    /**
     * True from the start of an animated show in showItemDesc until a hide or expand animation
     * ends; the toggle for position 0 never sets it.
     */
    private boolean descShowing;
    /**
     * True while the description image counts as open; it decides whether the next click shows or
     * hides the image and which description suffix is bound.
     */
    private boolean descExpanded;
    private String templateType;

    /**
     * Resolves and scales every dimension and colour once here, so binding and animation never
     * read resources for them. itemLocation must be allocated before the first click.
     */
    public QrcodeVipAdapter(Activity activity, ImageView descImageView, OttPayBaseRecyclerview recyclerView, String templateType, List<PayProductsBean> items, OnItemSelectListener2 itemSelectListener) {
        super(recyclerView, items);
        this.activity = activity;
        this.itemSelectListener = itemSelectListener;
        this.templateType = templateType;
        nameMaxWidth = ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelOffset(R.dimen.ott_pay_qrcode_vip_item_name_max_width));
        singleNameMaxWidth = ScaleManager.getInstance().scaleWidth(context.getResources().getDimensionPixelOffset(R.dimen.ott_pay_qrcode_vip_item_name_single_max_width));
        itemBgHeight = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_qrcode_vip_item_bg_height);
        singleItemHeight = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_vip_single_item_height);
        priceTextSize = DisplayUtils.toScaledWidth(context, R.dimen.ott_pay_qrcode_vip_price_yuan_textsize);
        this.detailTransY = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_qrcode_pro_detail_transy);
        this.normalTransYOffset = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_qrcode_pro_detail_normal_transy_offset);
        this.clickItemTransY = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_qrcode_pro_detail_click_item_transy);
        this.otherItemTransY = DisplayUtils.toScaledHeight(context, R.dimen.ott_pay_qrcode_pro_detail_other_item_transy);
        this.priceColor = context.getResources().getColor(R.color.ott_pay_vip_single_item_price_color);
        itemLocation = new int[2];
        this.descImageView = descImageView;
    }

    /**
     * Keeps the given map reference; it may be null, and openPayPage then finds no pay data.
     */
    public void setQrcodeData(HashMap<String, PayCenterQrcodeBean> map) {
        this.qrcodeDataMap = map;
    }

    /**
     * 设置paytype
     */
    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Reports whether a show or hide animation of the description image is still running.
     */
    public boolean isDescShowing() {
        return descShowing;
    }

    /**
     * Reports whether the description image currently counts as expanded.
     */
    public boolean isDescExpanded() {
        return descExpanded;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    /**
     * 重写drawing order, 当有view获取焦点时，将该view放在最前面
     */
    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        View currentView = recyclerView.getCurView();
        int curPos = recyclerView.indexOfChild(currentView);
        if (curPos == -1) {
            return i;
        }
        if (curPos == i) {
            return childCount - 1;
        }
        if (i == childCount - 1) {
            return curPos;
        }
        return i;
    }

    /**
     * 重写焦点获取方法，设置放大效果
     */
    @Override
    protected void dispatchFocusChange(View v, boolean hasFocus) {
        // Runs the superclass handling first, then layers the scale animation, listener callback
        // and text selection states on top.
        super.dispatchFocusChange(v, hasFocus);

        // Cancels any running scale so a focus-in and a focus-out on the same row do not fight
        // over scaleX and scaleY.
        v.animate().cancel();
        int position = 0;
        if (hasFocus) {
            TextView textView = v.findViewById(R.id.ott_pay_qrcode_vip_item_name);
            // The tag is written in bindItemHolder; a row without one falls back to position 0.
            if (null != textView.getTag()) {
                position = (int) textView.getTag();
            }
            // The current view recorded here is what onGetChildDrawingOrder brings to the front.
            recyclerView.setCurrentPos(position);
            recyclerView.setCurView(v);

            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(items.get(position), position);
            }

            v.animate().scaleX(focusScaleX).scaleY(focusScaleY).setDuration(ANIMATION_DURATION).start();
        } else {
            v.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
        }

        // The arrows icon is visible only while the row has focus; rows whose layout lacks it are
        // skipped.
        View focusImgView = v.findViewById(R.id.ott_pay_vip_item_focus_arrows_icon);
        if (focusImgView != null) {
            focusImgView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }

        // In the single template, focus swaps which container is shown and marks the single name
        // and description as selected. Otherwise only the normal name and description change
        // state.
        if (isSingleTemplate()) {
            switchItemLayout(v, hasFocus);
            v.findViewById(R.id.ott_pay_vip_single_item_name_tv).setSelected(hasFocus);
            v.findViewById(R.id.ott_pay_vip_single_item_desc_tv).setSelected(hasFocus);
        } else {
            v.findViewById(R.id.ott_pay_qrcode_vip_item_name).setSelected(hasFocus);
            v.findViewById(R.id.ott_pay_qrcode_vip_item_desc).setSelected(hasFocus);
        }
    }

    /**
     * Swaps the two item containers by visibility. INVISIBLE rather than GONE keeps both laid out
     * in the same space, so the row size does not jump.
     */
    private void switchItemLayout(View v, boolean hasFocus) {
        if (hasFocus) {
            v.findViewById(R.id.ott_pay_qrcode_vip_item_container).setVisibility(View.INVISIBLE);
            v.findViewById(R.id.ott_pay_vip_single_item_container).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.ott_pay_qrcode_vip_item_container).setVisibility(View.VISIBLE);
            v.findViewById(R.id.ott_pay_vip_single_item_container).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = 0;
        TextView textView = v.findViewById(R.id.ott_pay_qrcode_vip_item_name);
        if (null != textView.getTag()) {
            position = (int) textView.getTag();
        }
        // A click opens the pay page only when the source type is 2, the activity reports VIP-open
        // state and payType is not "1". This cast requires the activity to be an
        // OttPayOpenVipActivity.
        if (UserPayManager.getInstance().getSourceType() == 2
                && ((OttPayOpenVipActivity) activity).isVipOpenState()
                && !"1".equals(payType)) {
            openPayPage(position);
            return;
        }

        // Every other click shows or toggles the description; the selection handling below runs
        // only in debug mode.
        showItemDesc(position, v);
        if (GlobalConfig.getDebugMode()) {
            // Deselects the previously selected row so that only one row at a time carries the
            // selected look.
            if (selectedItem != null && selectedItem != v) {
                setItemSelected(selectedItem, false);
            }
            setItemSelected(v, true);
            // Calls the superclass focus handling directly, skipping this class's scale animation,
            // so the listener is notified explicitly on the next lines.
            super.dispatchFocusChange(v, true);
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(items.get(position), position);
            }
        }
    }

    /**
     * 复位描述展开状态及所有item的Y偏移
     */
    public void resetItemTranslation() {
        // Returns the rows to their resting place at once without animation. It neither hides the
        // description image nor clears descShowing.
        descExpanded = false;
        // getChildAt yields null past the attached children, so looping up to getAllCount needs
        // the null check.
        for (int i = 0; i < recyclerView.getAllCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null && child.getTranslationY() != 0f) {
                child.setTranslationY(0f);
            }
        }
    }

    private void openPayPage(int position) {
        PayProductsBean bean = items.get(position);
        // Uses the other pay data of this product's qrcode entry. A null map, missing entry or
        // empty value falls through to hiding the loading state instead of trying login.
        String wechatOpenData = null != qrcodeDataMap && null != qrcodeDataMap.get(bean.getProductId()) ? qrcodeDataMap.get(bean.getProductId()).getOtherPayData() : "";
        if (!StringUtils2.isEmpty(wechatOpenData)) {
            UserPayManager.getInstance().tryLoginFromActivity(activity, wechatOpenData);
        } else {
            ((OttPayOpenVipActivity) activity).hideLoading();
        }
    }

    /**
     * Returns false and changes nothing when the product has no description image. Otherwise it
     * rebinds the description text and shows or hides the image, then returns true.
     */
    public boolean showItemDesc(int position, View v) {
        PayProductsBean bean = items.get(position);
        if (StringUtils2.isEmpty(bean.getDescImageUrl())) {
            return false;
        }
        TextView descTextView = (TextView) v.findViewById(R.id.ott_pay_qrcode_vip_item_desc);
        // The suffix reflects the state before this click. A collapsed row about to expand gets
        // desDown, and an expanded one gets desUp.
        if (descExpanded) {
            showPackageDesc(bean, descTextView, bean.getDesUp());
        } else {
            showPackageDesc(bean, descTextView, bean.getDesDown());
        }

        // The first row toggles the image in place with no movement; other rows slide it and shift
        // the rows above them.
        if (position == 0) {
            toggleDescImage(bean.getDescImageUrl());
        } else {
            // Marks an animation in progress before it starts; the end listeners clear it.
            descShowing = true;
            if (descExpanded) {
                hideDescImage();
            } else {
                ImageLoader2.getInstance().loadImage(context, bean.getDescImageUrl(), descImageView);
                // Captures the row's window y before expandDescImage moves it, because the
                // translations are computed from this value.
                v.getLocationInWindow(itemLocation);
                descImageView.setVisibility(View.VISIBLE);
                expandDescImage(v);
            }
        }
        return true;
    }

    /**
     * Animates every shifted row back to zero, then slides the image down by detailTransY. Only
     * when that slide ends does the image go GONE and both flags clear.
     */
    private void hideDescImage() {
        for (int i = 0; i < recyclerView.getAllCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null && child.getTranslationY() != 0f) {
                child.animate().translationY(0f).setDuration(ANIMATION_DURATION).start();
            }
        }
        ViewPropertyAnimator hideOtherAnim = descImageView.
                animate().
                translationY(detailTransY).
                setDuration(ANIMATION_DURATION).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        descImageView.setVisibility(View.GONE);
                        descExpanded = false;
                        descShowing = false;
                    }
                });
        hideOtherAnim.start();
    }

    /**
     * Shifts rows from index 0 up to and including the clicked row, each relative to its current
     * offset, and leaves the rows after it alone. With itemLocation[1] = 600 and clickItemTransY =
     * 200, the clicked row moves by -400. The image then starts at 600 - normalTransYOffset and
     * slides to 0.
     */
    private void expandDescImage(View target) {
        for (int i = 0; i < recyclerView.getAllCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (child == target) {
                child.animate().translationYBy(clickItemTransY - itemLocation[1]).setDuration(ANIMATION_DURATION).start();
            } else {
                child.animate().translationYBy(otherItemTransY - itemLocation[1]).setDuration(ANIMATION_DURATION).start();
            }
            // Stops after the target so rows below the clicked one keep their position.
            if (child == target) {
                break;
            }
        }
        descImageView.setTranslationY(itemLocation[1] - normalTransYOffset);
        ViewPropertyAnimator showImageAnim = descImageView.
                animate().
                translationY(0f).
                setDuration(ANIMATION_DURATION).
                setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The expanded state is set only once the slide finishes, and descShowing
                        // is cleared at the same time.
                        descExpanded = true;
                        descShowing = false;
                    }
                });
        showImageAnim.start();
    }

    /**
     * Used for position 0: shows or hides the image immediately. It resets translationY to 0 in
     * case an earlier slide left the image offset.
     */
    private void toggleDescImage(String imageUrl) {
        if (descExpanded) {
            descImageView.setVisibility(View.GONE);
            descExpanded = false;
        } else {
            descImageView.setTranslationY(0);
            ImageLoader2.getInstance().loadImage(context, imageUrl, descImageView);
            descImageView.setVisibility(View.VISIBLE);
            descExpanded = true;
        }
    }

    private boolean isSingleTemplate() {
        // Template "2" is the single layout; any other value, including null, uses the normal
        // layout.
        return "2".equals(templateType);
    }

    /**
     * Removes the selected look from the remembered row but keeps the reference, since
     * setItemSelected never clears it.
     */
    public void clearSelection() {
        if (selectedItem != null) {
            setItemSelected(selectedItem, false);
        }
    }

    public void setItemSelected(View view, boolean isSelected) {
        // Outside debug mode this does nothing, and a null view is ignored as well.
        if (view == null || !GlobalConfig.getDebugMode()) {
            return;
        }
        // Only a selection is remembered; a deselect leaves selectedItem pointing at the same
        // view.
        if (isSelected) {
            selectedItem = view; // 记住当前选中的view
        }
        view.setSelected(isSelected);
        // Each template has its own set of child views that carry the selected state, so only the
        // visible set is updated.
        if (isSingleTemplate()) {
            switchItemLayout(view, isSelected);
            view.findViewById(R.id.ott_pay_vip_single_item_name_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_vip_single_item_desc_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_vip_single_item_price_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_vip_single_item_old_price_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_vip_single_item_sales_tv).setSelected(isSelected);
        } else {
            view.findViewById(R.id.ott_pay_qrcode_vip_item_container).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_qrcode_vip_item_name).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_qrcode_vip_item_desc).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_qrcode_vip_price_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_qrcode_vip_old_price_tv).setSelected(isSelected);
            view.findViewById(R.id.ott_pay_qrcode_vip_item_pro).setSelected(isSelected);
        }
    }

    public QrcodeItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, so the RecyclerView can add the view itself, then scales it
        // to the screen before the click listener is set.
        View view = LayoutInflater.from(context).inflate(R.layout.ott_pay_qrcode_vip_rec_item, parent, false);
        ScaleManager.getInstance().scaleView(view);
        view.setOnClickListener(this);
        return new QrcodeItemHolder(view);
    }

    public void bindItemHolder(QrcodeItemHolder holder, int position) {
        PayProductsBean bean = items.get(position);
        // A null bean leaves the recycled row with whatever it showed before.
        if (bean == null) {
            return;
        }

        if (isSingleTemplate()) {
            // The arrows icon is as tall as the row background of the current template.
            holder.focusArrowsIcon.getLayoutParams().height = singleItemHeight;
        } else {
            holder.focusArrowsIcon.getLayoutParams().height = itemBgHeight;
        }
        // Stores the adapter position for dispatchFocusChange and onClick to read back.
        holder.nameText.setTag(position);
        // The header text is the icon description split over two lines by splitItemName.
        PayUtil.setFormattedText(holder.headerText, splitItemName(bean.getIconDesc()), -1);
        if (StringUtils2.isEmpty(bean.getHeaderUrl())) {
            holder.headerIv.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader2.getInstance().loadImage(context, bean.getHeaderUrl(), holder.headerIv);
            holder.headerIv.setVisibility(View.VISIBLE);
        }

        // A package image replaces the whole text layout. The early return skips name,
        // description, price and single-template binding for that row.
        if (!StringUtils2.isEmpty(bean.getPackImageUrl())) {
            ImageLoader2.getInstance().loadImageSized(context, bean.getPackImageUrl(), holder.itemImageIv, R.drawable.sdk_templateview_defalut_img);
            holder.itemImageIv.setVisibility(View.VISIBLE);
            return;
        } else {
            holder.itemImageIv.setVisibility(View.GONE);
        }

        // The desUp suffix is appended only for products that have a description image.
        if (StringUtils2.isEmpty(bean.getDescImageUrl())) {
            showPackageDesc(bean, holder.descText, "");
        } else {
            showPackageDesc(bean, holder.descText, bean.getDesUp());
        }

        // The single template hides the promotion tag; the normal template shows the sale
        // description or, without one, the voucher tag.
        if (isSingleTemplate()) {
            holder.nameText.setMaxWidth(singleNameMaxWidth);
            holder.proText.setVisibility(View.GONE);
        } else {
            holder.nameText.setMaxWidth(nameMaxWidth);
            if (!StringUtils2.isEmpty(bean.getSaleDesc())) {
                PayUtil.setFormattedText(holder.proText, bean.getSaleDesc(), -1);
            } else {
                showVoucherTag(bean, holder.proText);
            }
        }

        PayUtil.setFormattedText(holder.nameText, bean.getPackageShowName(), -1);

        holder.priceText.setText(buildPriceText(bean, false));
        // A struck-through old price appears when the activity is in VIP-open state, payType is
        // "2", and priceShow is positive and differs from price. Without that, priceDesc is used.
        // With neither, the old price is hidden and the price is centred vertically.
        if (activity != null && ((OttPayOpenVipActivity) activity).isVipOpenState() && "2".equals(payType) && bean.getPriceShow() > 0 && bean.getPriceShow() != bean.getPrice()) {
            PayUtil.setFormattedText(holder.oldPriceText, UserLoginHelper.formatCents(bean.getPriceShow()), R.string.ott_pay_qrcode_vip_old_price);
            holder.priceText.setGravity(Gravity.TOP);
        } else if (!StringUtils2.isEmpty(bean.getPriceDesc())) { //显示划线价
            PayUtil.setFormattedText(holder.oldPriceText, bean.getPriceDesc(), R.string.ott_pay_content_with_parentheses);
            holder.priceText.setGravity(Gravity.TOP);
        } else {
            holder.oldPriceText.setVisibility(View.GONE);
            holder.priceText.setGravity(Gravity.CENTER_VERTICAL);
        }

        if (isSingleTemplate()) {
            bindSingleItem(holder, bean);

            // In debug mode with nothing selected yet, the first single-template row starts in its
            // expanded layout.
            if (GlobalConfig.getDebugMode() && selectedItem == null && position == 0) {
                holder.container.setVisibility(View.INVISIBLE);
                holder.singleContainer.setVisibility(View.VISIBLE);
            }
        } else if (GlobalConfig.getDebugMode()) {
            holder.container.setVisibility(View.VISIBLE);
            holder.singleContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the single-layout views from the same bean; the price is highlighted and the old-price
     * rules match bindItemHolder.
     */
    private void bindSingleItem(QrcodeItemHolder holder, PayProductsBean bean) {
        ImageLoader2.getInstance().loadImageSized(context, bean.getClipImageUrl(), holder.singleImage, R.drawable.ott_pay_single_item_place_holder);

        PayUtil.setFormattedText(holder.singleNameText, bean.getPackageShowName(), -1);
        if (!StringUtils2.isEmpty(bean.getSaleDesc())) {
            PayUtil.setFormattedText(holder.singleSalesText, bean.getSaleDesc(), -1);
        } else {
            showVoucherTag(bean, holder.singleSalesText);
        }

        holder.singlePriceText.setText(buildPriceText(bean, true));

        if (StringUtils2.isEmpty(bean.getDescImageUrl())) {
            showPackageDesc(bean, holder.singleDescText, "");
        } else {
            showPackageDesc(bean, holder.singleDescText, bean.getDesUp());
        }

        if (activity != null && ((OttPayOpenVipActivity) activity).isVipOpenState() && "2".equals(payType) && bean.getPriceShow() > 0 && bean.getPriceShow() != bean.getPrice()) {
            PayUtil.setFormattedText(holder.singleOldPriceText, UserLoginHelper.formatCents(bean.getPriceShow()), R.string.ott_pay_qrcode_vip_old_price);
        } else if (!StringUtils2.isEmpty(bean.getPriceDesc())) { //显示划线价
            PayUtil.setFormattedText(holder.singleOldPriceText, bean.getPriceDesc(), R.string.ott_pay_content_with_parentheses);
        } else {
            holder.singleOldPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a name of 4 to 6 characters over two lines. "ABCDEF" becomes "ABC\nDEF", "ABCDE"
     * becomes "ABC\nDE" and "ABCD" becomes "AB\nCD". Names of 1 to 3 characters stay unchanged,
     * while null, empty or 7-plus-character names become "".
     */
    private String splitItemName(String name) {
        if (StringUtils2.isEmpty(name)) {
            return "";
        }
        int length = name.length();
        if (length > maxNameLength) {
            return "";
        } else {
            if (length > 4) { // 字数>4，拆分两行
                name = name.substring(0, 3) + lineSeparator + name.substring(3);
            } else if (length == 4) { // 字数=4，拆分两行
                name = name.substring(0, 2) + lineSeparator + name.substring(2);
            } // 字数=1,2,3,直接显示
            return name;
        }
    }

    /**
     * Shows a reduction tag built from the first voucher's amount, formatted from cents. It
     * applies only when isVoucher is "1" and the list is non-empty; otherwise the tag is hidden.
     */
    private void showVoucherTag(PayProductsBean bean, TextView proText) {
        if ("1".equals(bean.getIsVoucher()) && bean.getVoucherList() != null && bean.getVoucherList().size() > 0) {
            String reduce = UserLoginHelper.formatCents(((PayProVoucherBean) bean.getVoucherList().get(0)).getAmount());
            String proStr = String.format(context.getResources().getString(R.string.ott_pay_voucher_item_reduce), reduce);
            proText.setText(proStr);
            proText.setVisibility(View.VISIBLE);
        } else {
            proText.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the package description and the suffix with a full-width comma, so "A" and "B" give
     * "A，B". If only the suffix exists it is used alone, and with no suffix the description is
     * passed through as is.
     */
    private void showPackageDesc(PayProductsBean bean, TextView descText, String descUp) {
        String desc = bean.getPackageDesc();
        if (!StringUtils2.isEmpty(desc) && !StringUtils2.isEmpty(descUp)) {
            desc = desc + "，" + descUp;
        } else if (StringUtils2.isEmpty(desc) && !StringUtils2.isEmpty(descUp)) {
            desc = descUp;
        }
        PayUtil.setFormattedText(descText, desc, -1);
    }

    /**
     * Builds the price string from the template with the formatted cents and returns null when the
     * bean is null or the formatted price is empty. It enlarges the characters from
     * priceStr.length() to the end, which lines up with the text after the price only when the
     * template begins with the price.
     */
    private Spannable buildPriceText(PayProductsBean bean, boolean needHighlight) {
        if (bean == null) {
            return null;
        }
        String priceStr = UserLoginHelper.formatCents(bean.getPrice());
        if (StringUtils2.isEmpty(priceStr)) {
            return null;
        }

        String totalPriceStr = String.format(context.getResources().getString(R.string.ott_pay_qrcode_vip_price), priceStr);
        Spannable priceText = new SpannableString(totalPriceStr);
        if (needHighlight) {
            // For the single layout, the highlight colour covers everything except the last
            // character.
            priceText = UserLoginHelper.highlightRange(totalPriceStr, 0, totalPriceStr.length() - 1, priceColor);
        }
        priceText.setSpan(new AbsoluteSizeSpan(priceTextSize), priceStr.length(), totalPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceText;
    }

    /**
     * Receives the bean and position of a row when it gains focus, or when it is clicked in debug
     * mode.
     */
    public interface OnItemSelectListener2 {
        void onItemSelected(PayProductsBean item, int position);
    }

    /**
     * Looks up every child view of a row once and strikes through both old-price texts. It also
     * gives the promotion and sales tags a shared state-dependent background.
     */
    public class QrcodeItemHolder extends PayItemHolder {

        TextView headerText;
        TextView nameText;
        TextView descText;
        TextView proText;
        TextView priceText;
        TextView oldPriceText;
        RelativeLayout container;
        View nameLayout;
        ImageView headerIv;
        ImageView itemImageIv;
        ConstraintLayout singleContainer;
        ImageView singleImage;
        TextView singleNameText;
        TextView singleDescText;
        TextView singleOldPriceText;
        TextView singlePriceText;
        TextView singleSalesText;
        ImageView focusArrowsIcon;

        public QrcodeItemHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_container);
            nameLayout = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_name_layout);
            headerText = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_header);
            nameText = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_name);
            descText = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_desc);
            proText = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_pro);
            priceText = itemView.findViewById(R.id.ott_pay_qrcode_vip_price_tv);
            oldPriceText = itemView.findViewById(R.id.ott_pay_qrcode_vip_old_price_tv);
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            headerIv = itemView.findViewById(R.id.ott_pay_qrcode_vip_item_header_iv);
            itemImageIv = itemView.findViewById(R.id.ott_pay_vip_item_image_iv);
            singleContainer = itemView.findViewById(R.id.ott_pay_vip_single_item_container);
            singleImage = itemView.findViewById(R.id.ott_pay_vip_single_item_image);
            singleNameText = itemView.findViewById(R.id.ott_pay_vip_single_item_name_tv);
            singleDescText = itemView.findViewById(R.id.ott_pay_vip_single_item_desc_tv);
            singlePriceText = itemView.findViewById(R.id.ott_pay_vip_single_item_price_tv);
            singleOldPriceText = itemView.findViewById(R.id.ott_pay_vip_single_item_old_price_tv);
            singleSalesText = itemView.findViewById(R.id.ott_pay_vip_single_item_sales_tv);
            singleOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            focusArrowsIcon = itemView.findViewById(R.id.ott_pay_vip_item_focus_arrows_icon);

            // Below KitKat the whole row is drawn on a hardware layer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            setupTagDrawables();
        }

        private void setupTagDrawables() {
            // Both corner sizes are scaled from dimension resources.
            final int bottomRight = ViewHelper2.getScaledDimen(context, R.dimen.ott_pay_qrcode_vip_item_tag_right_bottom_radius);
            final int tipLeft = ViewHelper2.getScaledDimen(context, R.dimen.ott_pay_qrcode_vip_item_tag_radius);

            GradientDrawable tagBgDrawableNormal = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{
                            ViewHelper2.getColor2(context, R.color.ott_pay_vip_tag_bg_normal_start_color),
                            ViewHelper2.getColor2(context, R.color.ott_pay_vip_tag_bg_normal_end_color),
                    });
            // The radii run in x,y pairs from top-left clockwise, so top-left and bottom-right use
            // bottomRight while top-right and bottom-left use tipLeft.
            tagBgDrawableNormal.setCornerRadii(new float[]{bottomRight, bottomRight, tipLeft, tipLeft, bottomRight, bottomRight, tipLeft, tipLeft});
            tagBgDrawableNormal.setStroke(ViewHelper2.getScaledDimenByHeight(context, R.dimen.ott_pay_qrcode_vip_item_tag_bg_stroke),
                    ViewHelper2.getColor2(context, R.color.ott_pay_vip_tag_bg_stroke_normal_color));

            final int focusTagStartColor = R.color.ott_pay_vip_tag_bg_normal_start_color;
            // The selected background has the same gradient as the normal one and differs only in
            // its stroke colour.
            GradientDrawable tagBgDrawableSelected = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{
                            ViewHelper2.getColor2(context, focusTagStartColor),
                            ViewHelper2.getColor2(context, R.color.ott_pay_vip_tag_bg_normal_end_color),
                    });
            tagBgDrawableSelected.setCornerRadii(new float[]{bottomRight, bottomRight, tipLeft, tipLeft, bottomRight, bottomRight, tipLeft, tipLeft});
            tagBgDrawableSelected.setStroke(ViewHelper2.getScaledDimenByHeight(context, R.dimen.ott_pay_qrcode_vip_item_tag_bg_stroke),
                    ViewHelper2.getColor2(context, R.color.ott_pay_vip_item_text_focus_color));

            // Focused, hovered and pressed states use the selected drawable. The empty state set
            // matches any state, so it has to be added last to act as the fallback.
            StateListDrawable proTextBg = new StateListDrawable();
            proTextBg.addState(new int[]{android.R.attr.state_focused}, tagBgDrawableSelected);
            proTextBg.addState(new int[]{android.R.attr.state_hovered}, tagBgDrawableSelected);
            proTextBg.addState(new int[]{android.R.attr.state_pressed}, tagBgDrawableSelected);
            proTextBg.addState(new int[]{}, tagBgDrawableNormal);
            ViewHelper2.setBackground(proText, proTextBg);
            ViewHelper2.setBackground(singleSalesText, proTextBg);

            // On KitKat exactly, both tags are drawn on software layers.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                proText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                singleSalesText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }
}
