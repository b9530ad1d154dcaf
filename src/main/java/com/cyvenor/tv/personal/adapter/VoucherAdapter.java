/*
 * Shows a user's vouchers as focusable, clickable cards. Focus is reported to a
 * VoucherSelectListener, and a click opens payment through TvAppJumper. Binding stores each row's
 * position as the tag of its no-focus overlay, and both the focus handler and the click handler
 * read that tag back to find the bean, so a row must be bound before it is focused or clicked.
 * Focus scales the card up, recolors its use text, records the position on the recycler view and
 * notifies the listener; losing focus reverses the visual changes.
 */
package com.cyvenor.tv.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherItemBean;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoucherAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * Created once with pattern "yyyy.MM.dd" and shared by every bind to format both ends of a
     * voucher's validity.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Normal and focused colors of the use text are resolved once in the constructor rather than
     * on each focus change.
     */
    private final int useTextColor;
    private final int useFocusTextColor;

    private final float focusScale = 1.14f;
    private final int animDuration = 100;

    /**
     * May be null; onItemFocusChanged checks for null before calling it.
     */
    private VoucherSelectListener selectListener;

    public VoucherAdapter(OttPersonalBaseRecyclerview recyclerView, List<UserVoucherItemBean> items, VoucherSelectListener selectListener) {
        super(recyclerView, items);
        this.selectListener = selectListener;
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd");

        this.useTextColor = context.getResources().getColor(R.color.ott_personal_voucher_item_use_tv_textcolor);
        this.useFocusTextColor = context.getResources().getColor(R.color.ott_personal_voucher_item_use_tv_focus_textcolor);

    }

    @Override
    public void onClick(View v) {
        // The item position is kept as the tag of the no-focus view
        View noFocusView =  v.findViewById(R.id.ott_personal_voucher_item_no_focus_view);
        // The tag is an Integer set in bindVoucherItem; it is unboxed here, so a row without a tag
        // would throw.
        int pos = (int) noFocusView.getTag();
        UserVoucherItemBean bean = (UserVoucherItemBean) items.get(pos);
        if (bean == null){
            return;
        }
            // Only the voucher id varies between items; the other builder values are fixed for
            // every click.
            PayJumperParams params = new PayJumperParams.PayJumperParamsBuilder()
                    .voucherId(bean.getId())
                    .productType("1")
                    .clocation("10101")
                    .ftype("1")
                    .build();
            TvAppJumper.jump(params);


    }

    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        super.onItemFocusChanged(v, hasFocus);

        v.animate().cancel();
        View noFocusView =  v.findViewById(R.id.ott_personal_voucher_item_no_focus_view);
        TextView useText = (TextView)v.findViewById(R.id.ott_personal_voucher_item_use_tv);
        if (hasFocus) {
            // Reads back the position stored during binding; it is used both for the recycler
            // view's current position and to find the bean.
            int tag = (int) noFocusView.getTag();
            recyclerView.setCurrentPos(tag);

            useText.setTextColor(this.useFocusTextColor);

            this.recyclerView.setCurView(v);

            v.animate().cancel();
            v.animate().scaleX(focusScale).scaleY(focusScale).setDuration(animDuration).start();
            noFocusView.setVisibility(View.GONE);

            // The focused item's bean goes to the listener each time a card gains focus.
            if (null != selectListener) {
                selectListener.onVoucherSelected((UserVoucherItemBean) items.get(tag));
            }
        } else {
            // On focus loss the text color, scale and overlay are all restored so the card matches
            // its unfocused state.
            useText.setTextColor(this.useTextColor);
            v.animate().cancel();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
            noFocusView.setVisibility(View.VISIBLE);
        }
    }

    public VoucherViewHolder createVoucherHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.ott_personal_voucher_item, parent, false);
        ScaleManager.getInstance().scaleView(view);
        VoucherViewHolder holder = new VoucherViewHolder(view);
        // The adapter itself handles clicks for every card, and onClick finds the item through the
        // overlay tag.
        view.setOnClickListener(this);

        return holder;
    }


    public void bindVoucherItem(VoucherViewHolder holder, int position) {
        UserVoucherItemBean bean = (UserVoucherItemBean) this.items.get(position);
        if (bean == null) {
            return;
        }

        String tips = bean.getTips();
        boolean isEmpty = StringUtils2.isEmpty(tips);
        if (isEmpty) {
            // Empty tips use INVISIBLE rather than GONE, so the flag's space stays in the card
            // layout.
            holder.flagText.setVisibility(View.INVISIBLE);
        } else {
            holder.flagText.setText(tips);
            holder.flagText.setVisibility(View.VISIBLE);
        }

        // The tag must be refreshed on each bind because a recycled holder can move to a new
        // position.
        holder.noFocusView.setTag(position);
        holder.nameText.setText(bean.getName());
        // Amounts go through UserLoginHelper.formatCents and are inserted into the format string
        // from resources; the limit on the next line is handled the same way.
        holder.priceText.setText(String.format(context.getResources().getString(R.string.ott_personal_yuan), UserLoginHelper.formatCents(bean.getAmount())));
        holder.descText.setText(String.format(context.getResources().getString(R.string.ott_personal_voucher_limit), UserLoginHelper.formatCents(bean.getAmount_limit())));
        holder.timeText.setText(formatTimeRange(bean.getBegin_time(), bean.getEnd_time()));
    }

    // Times are in seconds
    private String formatTimeRange(int beginTime, int endTime) {
        // Multiplying by 1000L widens to long before the product, so a value such as 1,700,000,000
        // seconds becomes 1,700,000,000,000 ms instead of overflowing int; the result is the two
        // formatted dates joined by "-".
        return dateFormat.format(new Date(beginTime * 1000L)) + "-" + dateFormat.format(new Date(endTime * 1000L));
    }

    /**
     * The item id is simply the row position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return this.createVoucherHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        this.bindVoucherItem((VoucherViewHolder) holder, position);
    }

    class VoucherViewHolder extends BaseViewHolder {
        View noFocusView;
        TextView flagText;
        TextView nameText;
        TextView priceText;
        TextView descText;
        TextView timeText;
        TextView useText;
        public VoucherViewHolder(View itemView) {
            super(itemView);
            this.noFocusView =  itemView.findViewById(R.id.ott_personal_voucher_item_no_focus_view);
            this.flagText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_flag_iv);
            this.nameText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_name_tv);
            this.priceText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_price_tv);
            this.descText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_desc_tv);
            this.timeText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_time_tv);
            this.useText = (TextView) itemView.findViewById(R.id.ott_personal_voucher_item_use_tv);

            // In debug mode the overlay is hidden from the start.
            if ( GlobalConfig.getDebugMode()){
                this.noFocusView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Receives the bean of each voucher card as it gains focus.
     */
    public interface VoucherSelectListener {
        void onVoucherSelected(UserVoucherItemBean item);
    }
}
