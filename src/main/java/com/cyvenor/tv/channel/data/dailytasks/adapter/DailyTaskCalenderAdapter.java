/*
 * Feeds a RecyclerView with calendar day cells. The bigger flag, given at construction, picks one
 * of two item layouts and also the larger or smaller sign-flag drawables inside each holder.
 * Binding maps each bean's integer state to a background, a title colour and a flag icon. A
 * non-empty image URL replaces the day number with an image. Positions outside the list bind null,
 * which leaves the views untouched.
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
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskCalenderBean;

import java.util.List;

public class DailyTaskCalenderAdapter extends RecyclerView.Adapter {

    private List<DailyTaskCalenderBean> days;
    /**
     * Fixed for the adapter's lifetime and copied into every holder, so the layout and the flag
     * drawables always match in size.
     */
    private boolean bigger;

    public DailyTaskCalenderAdapter(List<DailyTaskCalenderBean> days, boolean bigger) {
        this.days = days;
        this.bigger = bigger;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CalenderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CalenderViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain the four ids that CalenderViewHolder looks up, or those fields
        // become null.
        if (bigger) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_daily_task_calender_item_bigger, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_daily_task_calender_item, parent, false);
        }
        return new CalenderViewHolder(view, bigger);
    }

    public void bindItem(CalenderViewHolder holder, int position) {
        if (days != null && days.size() > position) {
            holder.bind(days.get(position));
        } else {
            holder.bind(null);
        }
    }

    @Override
    public int getItemCount() {
        return days != null ? days.size() : 0;
    }

    static class CalenderViewHolder extends RecyclerView.ViewHolder {

        private View background;
        private ImageView awardImage;
        private TextView titleText;
        private ImageView signFlag;
        private boolean bigger;

        public CalenderViewHolder(View itemView, boolean bigger) {
            super(itemView);
            background = itemView.findViewById(R.id.daily_task_calender_item_bg);
            awardImage = itemView.findViewById(R.id.daily_task_calender_item_award_img);
            signFlag = itemView.findViewById(R.id.daily_task_calender_item_sign_flag);
            titleText = itemView.findViewById(R.id.daily_task_calender_item_title);
            this.bigger = bigger;
        }

        private void bind(DailyTaskCalenderBean bean) {
            if (bean == null) {
                return;
            }

            // States 0 and 2 get a transparent background, state 1 gets the normal drawable and
            // state 3 gets the selected drawable. Any other value leaves the background that the
            // recycled holder had before.
            int state = bean.getState();

            Context context = itemView.getContext();

            switch (state) {
                case 0:
                    background.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
                    break;
                case 1:
                    background.setBackgroundResource(R.drawable.channel_daily_task_calender_bg_normal);
                    break;
                case 2:
                    background.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
                    break;
                case 3:
                    background.setBackgroundResource(R.drawable.channel_daily_task_calender_bg_selected);
                    break;
                default:
                    break;
            }

            // Only state 2 dims the title to 50% white; every other state uses plain white.
            if (state == 2) {
                titleText.setTextColor(context.getResources().getColor(R.color.sdk_template_white_50));
            } else {
                titleText.setTextColor(context.getResources().getColor(R.color.white));
            }

            // The title always receives the day index, but a non-empty image URL hides it and
            // shows the image instead. Both branches set both visibilities because a holder may be
            // recycled from a cell of the other kind.
            titleText.setText(String.valueOf(bean.getDayIndex()));
            if (!StringUtils2.isEmpty(bean.getImageUrl())) {
                titleText.setVisibility(View.GONE);
                awardImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImage(context, bean.getImageUrl(), awardImage);
            } else {
                titleText.setVisibility(View.VISIBLE);
                awardImage.setVisibility(View.GONE);
            }

            // The flag is made visible first and then hidden for states other than 1 and 3, so a
            // recycled holder never keeps an old flag. State 3 shows the current-day icon and
            // state 1 shows the signed-day icon.
            signFlag.setVisibility(View.VISIBLE);

            if (state == 3) {
                if (bigger) {
                    signFlag.setImageResource(R.drawable.channel_daily_task_calender_item_current_day_bigger);
                } else {
                    signFlag.setImageResource(R.drawable.channel_daily_task_calender_item_current_day);
                }
            } else if (state == 1) {
                if (bigger) {
                    signFlag.setImageResource(R.drawable.channel_daily_task_calender_item_signed_day_bigger);
                } else {
                    signFlag.setImageResource(R.drawable.channel_daily_task_calender_item_signed_day);
                }
            } else {
                signFlag.setVisibility(View.GONE);
            }

        }

    }

}
