/*
 * A settings row with a name and a value that cycles through its options with D-pad left and
 * right. bind fills the row from a model. Type 1 shows a detect status text, and other types show
 * the label of the flagged option. settingIndex is shared by bind, selectSettingValue, selectNext
 * and selectPrevious. Only the left and right steps report the change to the listener.
 * setChangeEnable controls both key handling and focusability.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.DataHolder;
import com.cyvenor.tv.channel.data.bean.MgLabDetectModel;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

/**
 * 设置项View，可以切换设置
 *
 * 泛型T为设置项的Value类型
 */
public class MgLabItemView<T> extends ScaleRelativeLayout {

    //设置项类型，根据类型显示对应UI信息
    // 1. 功能探测类型
    // 2. 设置类型
    private int viewType = 2;

    private ScaleTextView nameView;
    private ScaleTextView suggestView;
    private ScaleTextView contentView;
    private ScaleImageView leftArrow;
    private ScaleImageView rightArrow;

    // view对应属性
    private MgLabDetectModel<T> detectModel;
    /**
     * Index of the option now shown in the model's setting list. It starts at 0 and keeps its old
     * value when no option matches.
     */
    private int settingIndex;

    /**
     * When focused, the name and the content both use focusTextColor. When not focused, the
     * content uses statusTextColor instead of normalTextColor.
     */
    private int normalTextColor;
    private int focusTextColor;
    private int statusTextColor;
    /**
     * While false, dispatchKeyEvent passes left and right on instead of cycling values.
     */
    private boolean changeEnabled = true;

    private Context context;

    private OnItemChangeListener<T> itemChangeListener;

    public MgLabItemView(Context context) {
        this(context, null);
    }

    public MgLabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MgLabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * 自定义实现定义，当设置项值发生改变时监听
     * @param listener
     */
    public void setOnItemChangeListener(OnItemChangeListener<T> listener) {
        this.itemChangeListener = listener;

    }

    /**
     * 给View绑定数据
     * @param model
     */
    public void bind(int viewType, MgLabDetectModel<T> model) {

        // A null model hides the row and leaves the model and index from the last bind in place.
        if (model == null) {
            setVisibility(View.GONE);
            return;
        } else {
            this.viewType = viewType;
            this.detectModel = model;

            nameView.setText(model.getName());
            // Type 1 rows hide the suggestion and left arrow and show a detect status instead of
            // an option label.
            if (viewType == 1) {
                suggestView.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
                updateDetectStatus(model.isDetect());

            } else if (model.getSettingItem() != null && model.getSettingItem().size() > 0) {

                //初始化默认显示的状态
                List<DataHolder<T>> items = model.getSettingItem();
                // The loop does not stop at the first match, so the last flagged option wins. For
                // flags [false, true, true], settingIndex becomes 2. With no flagged option, the
                // index and text keep their previous values.
                int index = 0;
                for (DataHolder<T> item : items) {
                    if (item.getFlag()) {
                        this.settingIndex = index;
                        contentView.setText(item.getLabel());
                    }
                    index++;
                }
            }
        }
    }

    /**
     * 当前View类型
     * @return
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Does nothing unless the row was bound as type 1. It puts the done or waiting string into the
     * status template.
     */
    public void updateDetectStatus(boolean status) {
        if (viewType == 1) {
            String detectStatus = status ? context.getString(R.string.channel_play_ability_detect_status_yet)
                    :context.getString(R.string.channel_play_ability_detect_status_wait);

            contentView.setText(context.getString(R.string.channel_play_ability_detect_status, detectStatus));
        }
    }

    /**
     * 获取View代表的数据
     * @return
     */
    public MgLabDetectModel<T> getDetectModel() {
        return detectModel;
    }

    /**
     * 改变View Focus状态
     * @param focus
     */
    public void setViewFocus(boolean focus) {
        if (focus) {
            nameView.setTextColor(focusTextColor);
            contentView.setTextColor(focusTextColor);
            leftArrow.setImageResource(R.drawable.channel_mg_lab_arrow_left_focus);
            rightArrow.setImageResource(R.drawable.channel_mg_lab_arrow_right_focus);

        } else {
            nameView.setTextColor(normalTextColor);
            contentView.setTextColor(statusTextColor);
            leftArrow.setImageResource(R.drawable.channel_mg_lab_arrow_left);
            rightArrow.setImageResource(R.drawable.channel_mg_lab_arrow_right);
        }
    }

    /**
     * 标记当前设置项是否可操作
     * @param enable
     */
    public void setChangeEnable(boolean enable) {
        // A disabled row is drawn at 0.4 alpha and cannot take focus.
        changeEnabled = enable;
        if (enable) {
            setAlpha(1.0f);
            setFocusable(true);
        } else {
            setAlpha(0.4f);
            setFocusable(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of left or right is consumed, and the matching ACTION_UP still goes to
        // super. detectModel is used without a null check, so a model must be bound before such
        // keys arrive while changes are enabled.
        if (changeEnabled && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                selectPrevious();
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                selectNext();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Matches by equals, and a null value matches a null option value. The last match wins, and
     * the listener is not called.
     */
    public void selectSettingValue(T value) {
        if (detectModel == null || detectModel.getSettingItem() == null || detectModel.getSettingItem().size() == 0) {
            return;
        }

        //初始化选中设置项的位置
        List<DataHolder<T>> items = detectModel.getSettingItem();
        int index = 0;
        for (DataHolder<T> item : items) {
            if (value == null ? item.getValue() == null : value.equals(item.getValue())) {
                this.settingIndex = index;
                contentView.setText(item.getLabel());
            }
            index++;
        }
    }

    private void selectNext() {
        if (detectModel.getSettingItem() == null || detectModel.getSettingItem().size() == 0) {
            return;
        }

        List<DataHolder<T>> settingItem = detectModel.getSettingItem();
        // Wraps forward. With 3 options, index 2 goes to 0 and index 0 goes to 1.
        int newPosition = settingIndex >= (settingItem.size()-1) ? 0 : settingIndex + 1;
        // A null option is skipped. The index, text and listener stay untouched.
        if (null != settingItem.get(newPosition)) {
            this.settingIndex = newPosition;
            contentView.setText(settingItem.get(newPosition).getLabel());
            if (null != itemChangeListener) {
                itemChangeListener.onItemChanged(settingItem.get(newPosition));
            }
        }
    }

    private void selectPrevious() {
        if (detectModel.getSettingItem() == null || detectModel.getSettingItem().size() == 0) {
            return;
        }

        List<DataHolder<T>> settingItem = detectModel.getSettingItem();
        // Wraps backward. With 3 options, index 0 goes to 2. An index left out of range, such as 5
        // after the list shrank, also goes to 2.
        int newPosition = settingIndex == 0 || settingIndex >= settingItem.size() ? settingItem.size() - 1 : settingIndex - 1;
        if (null != settingItem.get(newPosition)) {
            this.settingIndex = newPosition;
            contentView.setText(settingItem.get(newPosition).getLabel());
            if (null != itemChangeListener) {
                itemChangeListener.onItemChanged(settingItem.get(newPosition));
            }
        }
    }

    private void initViews(Context context) {
        this.context = context;

        // The layout is inflated straight into this view, so the findViewById calls below search
        // its children.
        LayoutInflater.from(context).inflate(R.layout.channel_view_mg_lab_item, this, true);

        // The corner radius is scaled to the screen before the focus background is made.
        int radius = ScaleManager.getInstance().scaleHeight(
                context.getResources().getDimensionPixelSize(R.dimen.channel_lab_item_radius));
        ViewHelper2.setBackground(this, ViewHelper2.createFocusDrawable(context, radius));

        nameView = (ScaleTextView) findViewById(R.id.play_ability_name);
        suggestView = (ScaleTextView) findViewById(R.id.play_ability_suggest);
        contentView = (ScaleTextView) findViewById(R.id.play_ability_content);
        leftArrow = (ScaleImageView) findViewById(R.id.play_ability_arrow_left);
        rightArrow = (ScaleImageView) findViewById(R.id.play_ability_arrow_right);

        normalTextColor = getResources().getColor(R.color.channel_lab_item_text_color);
        focusTextColor = getResources().getColor(R.color.white);
        statusTextColor = getResources().getColor(R.color.channel_lab_item_status_color);

        // Rows start focusable, and setChangeEnable(false) can turn that off.
        setFocusable(true);
    }

    /**
     * Called only from selectNext and selectPrevious. bind and selectSettingValue change the value
     * without calling it.
     */
    public interface OnItemChangeListener<T> {

        /**
         * 设置项被改变时回调
         *
         * @param item
         */
        void onItemChanged(DataHolder<T> item);

    }
}
