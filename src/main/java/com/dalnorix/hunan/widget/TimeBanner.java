/*
 * Date strip of five clickable day cells inflated from a layout, indexed 0 to 4, with the middle
 * cell showing a fixed label instead of a date. setTime supplies the dates as yyyyMMdd strings,
 * shown as month-and-day text; it must be called before any click or getSelectedDate, since both
 * index into that array. Only one cell is highlighted as the selection at a time. Clicks move the
 * highlight and report the chosen date and index to the OnTimeChangeListener, while
 * setDefaultSelected and its non-focusing variant select the middle cell without notifying.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeBanner extends LinearLayout implements View.OnClickListener {

    /**
     * Layout types for the int constructor; TYPE_BILL_2 uses smaller day text (20 instead of 28
     * scaled units), and any other value uses the default size.
     */
    public static final int TYPE_BILL_DEFULT = 1;
    public static final int TYPE_BILL_2 = 2;
    /**
     * Day cells in display order; each cell's tag holds its index, which is used to look up its
     * date in dateYear.
     */
    private MyDateView[] textDay = new MyDateView[5];
    private Context mContext;
    private MyDateView selectedView;
    /**
     * Dates from setTime in yyyyMMdd form, one per cell, so at least five entries are needed.
     */
    private String[] dateYear;

    private OnTimeChangeListener listener;

    private final static int TXT_NORMAL_COLOR = 0xff707070;

    public TimeBanner(Context context) {
        this(context, TYPE_BILL_DEFULT);
    }

    public TimeBanner(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initViews(TYPE_BILL_DEFULT);
    }

    public TimeBanner(Context context, int res) {
        super(context);
        mContext = context;
        initViews(res);
    }

    private void initViews(int res) {
        LayoutInflater.from(mContext).inflate(R.layout.widget_time_banner, this);
        this.findViewById(R.id.rl_timer_root).getLayoutParams().height = App.OperationHeight(60);
        this.findViewById(R.id.iv_line).getLayoutParams().height = App.OperationHeight(4);

        textDay[0] = (MyDateView) findViewById(R.id.txt_before_yesterday);
        // Up focus from each cell stays on that cell.
        textDay[0].setNextFocusUpId(textDay[0].getId());
        textDay[1] = (MyDateView) findViewById(R.id.txt_yesterday);
        textDay[1].setNextFocusUpId(textDay[1].getId());
        textDay[2] = (MyDateView) findViewById(R.id.txt_today);
        textDay[2].setNextFocusUpId(textDay[2].getId());
        textDay[3] = (MyDateView) findViewById(R.id.txt_tomorrow);
        textDay[3].setNextFocusUpId(textDay[3].getId());
        textDay[4] = (MyDateView) findViewById(R.id.txt_after_tomorrow);
        textDay[4].setNextFocusUpId(textDay[4].getId());

        // Text size is given in raw pixels (unit 0) from App.OperationHeight, and each cell's tag
        // is set to its index here.
        if (res == TYPE_BILL_2) {
            for (int i = 0; i < 5; i++) {
                textDay[i].setTextSize(0, App.OperationHeight(20));
                textDay[i].setOnClickListener(this);
                textDay[i].setTag(i);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                textDay[i].setTextSize(0, App.OperationHeight(28));
                textDay[i].setOnClickListener(this);
                textDay[i].setTag(i);
            }
        }
        textDay[0].setOnClickListener(this);
        textDay[1].setOnClickListener(this);
        textDay[2].setOnClickListener(this);
        textDay[3].setOnClickListener(this);
        textDay[4].setOnClickListener(this);
    }

    /**
     * Parses yyyyMMdd and returns month-and-day text; on a parse failure the stack trace is
     * printed and null is returned.
     */
    private String convertTimeFormat(String time) {
        String ret = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日");
        Date date = null;
        try {
            date = sdf1.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            ret = sdf2.format(date);
        }
        return ret;
    }

    private void updateViews() {
        for (int i = 0; i < textDay.length; i++) {
            // The middle cell always shows a fixed label, but its date is still read from
            // dateYear[2] when it is selected.
            if (i != 2) {
                textDay[i].setText(convertTimeFormat(dateYear[i]));
            } else {
                textDay[i].setText("今日");
            }
        }
    }

    private IFocusChangeLintener FocusLintener;

    public void IsetOnFocusChange(IFocusChangeLintener lintener) {
        FocusLintener = lintener;
    }

    public MyDateView getSelected() {
        return selectedView;
    }

    /**
     * Returns the date of the selected cell, or dateYear[0] when nothing is selected.
     */
    public String getSelectedDate() {
        int dateIndex = 0;
        if (selectedView != null) {
            dateIndex = (Integer) selectedView.getTag();
        }
        return dateYear[dateIndex];
    }

    @Override
    public void onClick(View v) {
        // Clicking the current selection does nothing and sends no callback.
        if (v == selectedView) {
            return;
        }
        if (selectedView != null) {
            selectedView.setHighLight(false);
            Logger.d("取消选中项" + selectedView.getText());
        }
        selectedView = (MyDateView) v;
        selectedView.setHighLight(true);

        Logger.d("增加选中项" + selectedView.getText());
        if (listener != null) {
            // Passes the cell's yyyyMMdd string and its index, 0 to 4.
            int index = (Integer) v.getTag();
            listener.onTimeChange(dateYear[index], index);
        }
    }

    public void setAllFlag() {
        textDay[0].setFlag(1);
        textDay[1].setFlag(1);
        textDay[2].setFlag(1);
        textDay[3].setFlag(1);
        textDay[4].setFlag(1);
    }

    /**
     * Selects the middle cell and requests focus for it, without notifying the listener.
     */
    public void setDefaultSelected() {
        if (selectedView != null) {
            selectedView.setHighLight(false);
        }
        selectedView = textDay[2];
        selectedView.setHighLight(true);
        Logger.d("设置默认选中项" + selectedView.getText());
        selectedView.requestFocus();
    }

    public void setDefaultSelectedNotRequest() {
        if (selectedView != null) {
            selectedView.setHighLight(false);
        }
        selectedView = textDay[2];
        selectedView.setHighLight(true);
        Logger.d("设置默认选中项" + selectedView.getText());
    }

    /**
     * The position argument is ignored; every cell gets flag 1.
     */
    public void setFlag(int position) {
        setAllFlag();
    }

    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.listener = listener;
    }

    public void setTime(String... params) {
        dateYear = params;
        updateViews();
    }

    /**
     * Clears the highlight and the selection, so getSelectedDate falls back to index 0.
     */
    public void unSelect() {
        if (selectedView != null) {
            selectedView.setHighLight(false);
        }
        selectedView = null;
    }

    public interface OnTimeChangeListener {
        void onTimeChange(String time, int type);
    }

    public interface IFocusChangeLintener {
        void focusChange(boolean focus);
    }

}
