/*
 * Feeds a RecyclerView with award entries, inflating one award item layout per row and filling it
 * from a DailyTaskAwardBean. onCreateViewHolder and onBindViewHolder only delegate to the public
 * createItemHolder and bindItem. bindItem hands the bean to the holder, then sets the row's right
 * margin: zero for the last row, and the holder's captured default for every other row. The holder
 * shows the award count, the required day and an image, and uses the bean's signed flag to set the
 * background's enabled state and the divider colour.
 */
package com.cyvenor.tv.channel.data.dailytasks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskAwardBean;

import java.util.List;

public class DailyTaskAwardAdapter extends RecyclerView.Adapter {

    private List<DailyTaskAwardBean> awards;

    public DailyTaskAwardAdapter(List<DailyTaskAwardBean> awards) {
        this.awards = awards;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AwardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public AwardViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_daily_task_award_item, parent, false);
        return new AwardViewHolder(view);
    }

    public void bindItem(AwardViewHolder holder, int position) {

        // A position past the end of the list binds null, and bind returns at once, so a recycled
        // holder keeps whatever it showed before.
        if (awards != null && awards.size() > position) {
            holder.bind(awards.get(position), position);
        } else {
            holder.bind(null, position);
        }

        // The cast requires the inflated item to carry MarginLayoutParams. The margin is reset on
        // every bind because a recycled holder may have been the last row earlier.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.rightMargin = 0;
        } else {
            params.rightMargin = holder.defaultRightMargin;
        }
    }

    @Override
    public int getItemCount() {
        return awards != null ? awards.size() : 0;
    }

    static class AwardViewHolder extends RecyclerView.ViewHolder {

        private ImageView awardImage;
        private TextView numText;
        private TextView needDayText;
        private View dividerView;
        private View backgroundView;
        private int defaultRightMargin;

        AwardViewHolder(View itemView) {
            super(itemView);
            awardImage = itemView.findViewById(R.id.daily_task_award_item_img);
            numText = itemView.findViewById(R.id.daily_task_award_item_num);
            needDayText = itemView.findViewById(R.id.daily_task_award_item_need_day);
            dividerView = itemView.findViewById(R.id.daily_task_award_item_divider);
            backgroundView = itemView.findViewById(R.id.daily_task_award_item_bg);
            // Read once from the freshly inflated layout params, before bindItem ever changes
            // them, so it keeps the layout's own right margin for reuse on non-last rows.
            defaultRightMargin = ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin;
        }

        void bind(DailyTaskAwardBean bean, int position) {

            if (bean == null) {
                return;
            }

            // Only the first award hides its divider, so dividers appear only between neighbouring
            // items.
            if (position == 0) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            Context context = itemView.getContext();

            boolean isSigned = bean.isSigned();
            // Enabled is the inverse of signed: a signed award gets a disabled background and a
            // white divider, and an unsigned one gets an enabled background and a 20% black
            // divider.
            backgroundView.setEnabled(!isSigned);

            //分隔线和背景颜色
            if (isSigned) {
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.sdk_template_black_20));
            }

            String awardNum;
            // Example: 9999 is shown as "9999". 25000 becomes the integer 25000 / 10000 = 2
            // followed by the ten-thousand suffix string, so the remaining 5000 is dropped.
            if (bean.getNumbs() < 10000) {
                awardNum = String.valueOf(bean.getNumbs());
            } else {
                awardNum = bean.getNumbs() / 10000 + context.getString(R.string.channel_daily_task_award_num_ten_thousand);
            }
            numText.setText(awardNum + context.getString(R.string.channel_daily_task_award_part));
            needDayText.setText(bean.getDay() + context.getString(R.string.channel_daily_task_award_day));

            // The texts are already set at this point. An IllegalArgumentException from the image
            // loader is only printed, so a bad image URL leaves the row showing text without an
            // image.
            try {
                ImageLoader2.getInstance().loadImage(context, bean.getImgUrl(), awardImage);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

}
