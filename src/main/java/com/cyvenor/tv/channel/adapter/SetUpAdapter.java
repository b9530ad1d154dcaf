/*
 * Shows a list of selectable setup options, each with a name and a check icon, in a TV recycler
 * view. Binding reads the item's checked flag, shows or hides the icon, and sets the text color
 * and weight. The holder keeps that flag so that when focus leaves it can restore the color that
 * matches the row, after focus had switched the text to the selected color. Both colors come from
 * resources in the constructor and are static, which lets the static holder class reach them.
 */
package com.cyvenor.tv.channel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.bean.SetUpItemModel;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class SetUpAdapter extends TvRecyclerAdapter<BaseViewHolder, SetUpItemModel> {

    /**
     * Shared by every instance; each constructor overwrites both with the values from its own
     * context.
     */
    static int unselectedColor;
    static int selectedColor;

    public SetUpAdapter(Context context, List<SetUpItemModel> datas) {
        super(context, datas);

        unselectedColor = context.getResources().getColor(R.color.normal_shallow_white);
        selectedColor = context.getResources().getColor(R.color.sdk_template_white);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        bindSetUpItem((SetUpViewHolder) viewHolder, position);
    }

    protected void bindSetUpItem(SetUpViewHolder viewHolder, int position) {
        // Positions past the list or null items leave the holder as it was last bound.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        SetUpItemModel data = mDataList.get(position);
        if (null == data) {
            return;
        }

        // A new rounded focus background, with its radius scaled from a dimension, is created on
        // every bind.
        Drawable radiusDrawable = ViewHelper2.createFocusDrawable(mContext, DisplayUtils.toScaledHeight(mContext, R.dimen.channel_inner_setup_item_radius));
        ViewHelper2.setBackground(viewHolder.itemView, radiusDrawable);
        viewHolder.nameText.setText(ChannelUtils.nonNullString(data.getName()));
        // Stored so focusOut can choose the color that matches this row's checked state.
        viewHolder.setChecked(data.isChecked());
        updateCheckedState(viewHolder, data.isChecked());
    }

    private void updateCheckedState(SetUpViewHolder viewHolder, boolean isChecked) {
        if (viewHolder == null) {
            return;
        }
        // Checked rows show the icon with bold text in the selected color; unchecked rows hide the
        // icon with GONE and use normal weight in the unselected color.
        if (isChecked) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(selectedColor);
            viewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
            viewHolder.nameText.setTextColor(unselectedColor);
            viewHolder.nameText.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSetUpViewHolder(parent, viewType);
    }

    public SetUpViewHolder createSetUpViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the layout's own params are kept.
        return new SetUpViewHolder(mInflate.inflate(R.layout.channel_innner_set_up_item, parent, false));
    }


    public static class SetUpViewHolder extends BaseViewHolder {
        public ScaleTextView nameText;
        public ScaleImageView checkIcon;
        public View container;
        private boolean isChecked;

        public SetUpViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.channel_setup_item_container_ll);
            nameText = (ScaleTextView) itemView.findViewById(R.id.channel_setup_item_name_stv);
            checkIcon = (ScaleImageView) itemView.findViewById(R.id.channel_setup_item_check_status_siv);
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        /**
         * Focus scales the row up and turns the text to the selected color whatever its checked
         * state; focusOut reverses the scale and uses the stored flag, so an unchecked row goes to
         * the selected color on focus and back to the unselected one when focus leaves.
         */
        @Override
        public void focusIn() {
            FocusUtils.animateFocusScale(itemView, true);
            checkIcon.setSelected(true);
            nameText.setTextColor(selectedColor);
        }

        @Override
        public void focusOut() {
            FocusUtils.animateFocusScale(itemView, false);
            checkIcon.setSelected(false);
            nameText.setTextColor(isChecked ? selectedColor : unselectedColor);
        }

        /**
         * Hover reuses the focus handling, so pointer and key focus look the same.
         */
        @Override
        public void hoverIn() {
            focusIn();
        }

        @Override
        public void hoverOut() {
            focusOut();
        }
    }
}
