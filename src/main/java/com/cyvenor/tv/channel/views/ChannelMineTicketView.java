/*
 * Focusable tile that opens a ticket page chosen by its ticket type when clicked and plays a
 * light-wave overlay while it has focus. Its background switches between an orange gradient when
 * focused and a diagonal background otherwise. The focus listener scales the view and either
 * starts and shows the wave or stops and hides it. The type comes from the ticket_type attribute
 * or from setType.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.LightWaveView;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.templateview.TemplateConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class ChannelMineTicketView extends ScaleRelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * -1, 0 and 1 each open a page in onClick; any other value does nothing.
     */
    private int ticketType;
    private LightWaveView waveView;

    public ChannelMineTicketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ChannelMineTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChannelMineTicketView(Context context) {
        super(context);
        initView();
    }

    public void setType(int ticketType) {
        this.ticketType = ticketType;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // -1 when the attribute is absent; with null attrs the field keeps its current value.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChannelMineTicketView);
            ticketType = ta.getInt(R.styleable.ChannelMineTicketView_ticket_type, -1);
            ta.recycle();
        }
    }

    private void initView() {
        StateListDrawable drawable = new StateListDrawable();
        // The focused state is added before the empty state set, because a StateListDrawable uses
        // the first matching entry and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_focused}, ViewHelper2.createOrangeGradient(getContext(), ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_templateview_radius)));
        drawable.addState(new int[]{}, ViewHelper2.createDiagonalBackground(getContext(), ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_templateview_radius)));
        ViewHelper2.setBackground(this, drawable);
        setOnClickListener(ViewHelper2.wrapClickListener(this));
        setOnFocusChangeListener(this);
        ViewHelper2.recycleView(this);
        initWaveView();
    }

    private void initWaveView() {
        waveView = new LightWaveView(getContext());
        waveView.setRepeatCount(0);
        waveView.setShaderBitmap(TemplateConfig.getInstance().getLightWaveBitmap(getContext()));
        // Added last and matching the parent, so the wave covers the tile's other children; it
        // stays hidden until focus arrives.
        addView(waveView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        waveView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (ticketType) {
            // -1 opens the ticket page with null parameters, 0 opens the ticket list and 1 opens
            // the ticket history; the last two pass the parameters from
            // ChannelJumpUtils.createActivityParams.
            case -1:
                TvAppJumper.gotoTicketPage(null);
                break;
            case 0:
                TvAppJumper.gotoTicketListPage(ChannelJumpUtils.createActivityParams());
                break;
            case 1:
                TvAppJumper.gotoTicketHistoryPage(ChannelJumpUtils.createActivityParams());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FocusUtils.animateFocusScale(v, hasFocus);
        // Gaining focus starts the wave and shows it, and losing focus stops it and hides it, so
        // the overlay is only visible while the tile is focused.
        if (hasFocus) {
            waveView.startWave();
            waveView.setVisibility(View.VISIBLE);
        } else {
            waveView.stopWave();
            waveView.setVisibility(View.GONE);
        }
    }
}
