/*
 * Builds one horizontal row from a select mark and three HighLightTextView cells (name, time,
 * delete), each added by text() in the order it is made, so the constructor's call order sets the
 * order on screen. setCollectItem fills the cells from a Reservation. The delete cell passes the
 * whole row to the IRemoveItemListener. isSelect is kept together with the mark's drawable. The
 * focus methods set up/down navigation ids and move focus to the name or delete cell.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.Reservation;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A row of the reservation list: its select mark, the channel and programme (the name text carries
 * the reservation's id as its tag), the reminder time and a delete button.
 */
public class ReservationItem extends LinearLayout {
	/** Whether a row takes focus on its name (true) or on its delete button after a deletion. */
	public static boolean mIsPlayBack = false;

	private final ImageView iv_sel;
	private final HighLightTextView nameText;
	private final HighLightTextView timeText;
	private final HighLightTextView deleteText;
	private boolean isSelect;
	private IRemoveItemListener removeItemListener;

	public ReservationItem(Context context) {
		super(context);
		// The mark is a square, 20 by 20 scaled through App.OperationHeight, set 50 from the row's
		// left edge and centred vertically.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.OperationHeight(20), App.OperationHeight(20));
		params.leftMargin = App.OperationHeight(50);
		params.gravity = Gravity.CENTER_VERTICAL;
		iv_sel = new ImageView(context);
		iv_sel.setBackgroundResource(R.drawable.sel_all);
		addView(iv_sel, params);
		nameText = text(context, true, App.OperationWidth(405));
		// Only timeText is not focusable, so left/right focus moves straight from the name cell to
		// the delete cell.
		timeText = text(context, false, App.OperationWidth(300));
		deleteText = text(context, true, App.OperationWidth(120));
		deleteText.setText("删除");
		deleteText.setBackgroundResource(R.drawable.bt_del_bg);
		deleteText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Swaps the delete cell's background as it gains or loses focus.
				deleteText.setBackgroundResource(hasFocus ? R.drawable.bt_del_bg_select : R.drawable.bt_del_bg);
			}
		});
		deleteText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click on delete does nothing.
				if (removeItemListener != null) {
					removeItemListener.remove(ReservationItem.this);
				}
			}
		});
	}

	/**
	 * Creates a single-line, centred cell with the given width and a scaled height of 60, adds it
	 * to the row at once and returns it for further setup.
	 */
	private HighLightTextView text(Context context, boolean focusable, int width) {
		HighLightTextView text = new HighLightTextView(context);
		text.setFocusable(focusable);
		text.setSingleLine(true);
		text.setGravity(Gravity.CENTER);
		// The size is given in pixels, so it follows the App.OperationHeight scaling rather than
		// the system font scale.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		addView(text, new LinearLayout.LayoutParams(width, App.OperationHeight(60)));
		return text;
	}

	public void setCollectItem(Reservation reservation) {
		nameText.setText(reservation.getChannel() + "  " + reservation.getName());
		// The tag is stored as a Long, so code that reads it back must cast to Long.
		nameText.setTag(Long.valueOf(reservation.get_id()));
		// The reminder time is read as epoch milliseconds and shown as month-day and 24-hour time
		// in the device's default time zone.
		timeText.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(reservation.getReservation_time())));
	}

	public TextView getNameText() {
		return nameText;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * The flag and the mark's drawable change together, here and in disSelect.
	 */
	public void setSelect() {
		isSelect = true;
		iv_sel.setBackgroundResource(R.drawable.sel_all_sel);
	}

	public void disSelect() {
		isSelect = false;
		iv_sel.setBackgroundResource(R.drawable.sel_all);
	}

	public void setFristFocus() {
		// Up from either focusable cell goes to the view whose id is 2001.
		nameText.setNextFocusUpId(2001);
		deleteText.setNextFocusUpId(2001);
	}

	/** Down from the page's last row goes to the page buttons when the page has one or two rows. */
	public void setLastFocus(int size) {
		// With size 1, down goes to id 2003; with size 2, to 2002; any other size leaves down
		// navigation unchanged.
		if (size == 1 || size == 2) {
			nameText.setNextFocusDownId(size == 1 ? 2003 : 2002);
			deleteText.setNextFocusDownId(size == 1 ? 2003 : 2002);
		}
	}

	public void requestFocusOnNameLayout() {
		nameText.requestFocus();
	}

	public void setSelection() {
		deleteText.requestFocus();
	}

	public void setURemoveItemListener(IRemoveItemListener listener) {
		removeItemListener = listener;
	}

	public interface IRemoveItemListener {
		void remove(View view);
	}
}
