/*
 * One radio option in a SettingRadioGroup row, built from an inflated layout and bound to an
 * ISettingRadioItem. bind sets the title, an optional flag image, the VIP or normal styling and
 * the enabled state, and it installs a click handler on the inner container. Clicks report the
 * item and its index among the parent's children to an ItemStateListener. Focus on the container
 * scales it and reports focus. setChecked only toggles the check icon's visibility.
 */
package com.cyvenor.tv.vod.player.setting.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.player.setting.base.FocusableItemView;
import com.cyvenor.tv.vod.player.setting.data.ISettingRadioItem;

public class SettingRadioItemView<T extends ISettingRadioItem> extends ScaleFrameLayout implements View.OnFocusChangeListener {
    protected TextView titleView;

    private View vipSide;
    private View checkIcon;
    private View container;
    private ImageView flagView;
    private ItemStateListener<T> stateListener;
    private T item;

    public SettingRadioItemView(Context context) {
        this(context, null);
    }

    public SettingRadioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingRadioItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * <p>
     *     设置此item的选中状态
     * </p>
     *
     * @param selected 此item是否被选中
     */
    public void setChecked(boolean selected) {
        // GONE hides the icon without reserving its space.
        if (selected) {
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 绑定数据到UI
     * </p>
     *
     * @param item item
     */
    public void bind(T item) {
        this.item = item;
        titleView.setText(this.item.getName());

        //绑定特殊标志
        if (this.item.hasSpecialFlag() && this.item.getSpecialFlagRes() != 0) {
            flagView.setImageResource(this.item.getSpecialFlagRes());
            flagView.setVisibility(View.VISIBLE);
        } else {
            flagView.setVisibility(View.INVISIBLE);
        }

        Context context = container.getContext();
        // The VIP side, background, check icon and text colours depend only on hasSpecialFlag, not
        // on the flag resource.
        if (this.item.hasSpecialFlag()) {
            vipSide.setVisibility(View.VISIBLE);
            container.setBackgroundResource(R.drawable.vodplayer_dynamic_setting_quality_button_vip_bg);
            checkIcon.setBackgroundResource(R.drawable.vodplayer_dynamic_setting_radio_item_vip_check_icon);
            titleView.setTextColor(context.getResources().getColorStateList(
                    R.color.vodplayer_dynamic_setting_quality_button_vip_text_color));
        } else {
            vipSide.setVisibility(View.INVISIBLE);
            container.setBackgroundResource(R.drawable.vodplayer_dynamic_setting_quality_button_bg);
            checkIcon.setBackgroundResource(R.drawable.vodplayer_dynamic_setting_radio_item_check_icon);
            titleView.setTextColor(context.getResources().getColorStateList(
                    R.color.vodplayer_dynamic_setting_quality_button_text_color));
        }

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    // The index is this view's position among its parent's children, or 0 when the
                    // parent is not a ViewGroup.
                    int index = getParent() instanceof ViewGroup ?
                            ((ViewGroup) getParent()).indexOfChild(SettingRadioItemView.this) : 0;
                    stateListener.onItemSelected(SettingRadioItemView.this.item, index);
                }
            }
        });
        // A disabled item can take neither focus nor clicks, so it never reaches the listener.
        container.setFocusable(item.isEnabled());
        container.setClickable(item.isEnabled());
        container.setEnabled(item.isEnabled());
        titleView.setEnabled(item.isEnabled());
    }

    public void setStateListener(ItemStateListener<T> stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The scale animation is skipped only when gaining focus on a FocusableItemView that
        // intercepts it. Losing focus always animates back.
        if(!hasFocus || !(v instanceof FocusableItemView) || !((FocusableItemView) v).interceptFocusAnim()) {
            FocusUtils.animateFocusScale(v, hasFocus);
        }
        if(hasFocus && stateListener != null){
            stateListener.onItemFocused(this);
        }
    }

    /**
     * Called from the constructor through init, so an override runs before any subclass fields are
     * initialised.
     */
    protected int getLayoutResId() {
        return R.layout.vodplayer_dynamic_setting_radio_item;
    }

    /**
     * radio item 的状态回调接口
     *
     * @param <T> 类型T
     */
    public interface ItemStateListener<T extends ISettingRadioItem> {
        /**
         * 回调被选择的item
         *
         * @param item  item
         * @param index index
         */
        void onItemSelected(T item, int index);

        /**
         * 回调获焦的item
         *
         * @param view view
         */
        void onItemFocused(SettingRadioItemView view);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        titleView = (TextView) findViewById(R.id.vodplayer_dynamic_setting_radio_item_title_tv);
        flagView = (ImageView) findViewById(R.id.vodplayer_dynamic_setting_radio_item_special_flag_iv);
        checkIcon = findViewById(R.id.vodplayer_dynamic_setting_radio_item_radio_icon_view);
        vipSide = findViewById(R.id.vodplayer_dynamic_setting_radio_item_vip_side);
        container = findViewById(R.id.vodplayer_dynamic_setting_radio_item_container_rl);
        // Focus and clicks are handled on the container, not on this view, so the layout must make
        // the container the focusable element.
        container.setOnFocusChangeListener(this);
        ViewHelper2.recycleView(container);
    }
}
