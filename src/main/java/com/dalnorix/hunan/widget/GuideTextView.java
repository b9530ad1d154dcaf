/*
 * Lays out one program-guide row, an alarm-style flag icon beside a time label and a name label,
 * inflated from a layout resource. Each visual setter stores its input in a field and then calls
 * updateViews, which recomputes colour, shadow, size, background and flag visibility from the
 * current flags. Colour and size arrays hold two entries indexed by style, so style must stay 0 or
 * 1. setTime reduces a yyyyMMddHHmmss string to HH:mm. setCanplay decides the before flag that
 * picks the unfocused time colour.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.domain.Reservation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GuideTextView extends LinearLayout {
	public static final int STYLE_GUIDE_PAGE = 0;
	public static final int STYLE_PLAYER_PAGE = 1;
	private static final int SELECTED_COLOR = 0xFF000000;
	private Context mContext;
	protected TextView txtTime;
	protected TextView txtName;
	private ImageView imageFlag;
	/**
	 * Both background ids are only read inside updateViews and setSelected, so changing one takes
	 * effect on the next refresh.
	 */
	private int focusBackgroundResId = R.drawable.replay_focus;
	private int clickBackgroundResId = R.drawable.replay_click;
	protected int[] timeColor_LostFocus = {0xFFB0B0B0, 0xFFB0B0B0};
	protected int[] timeColor_Before = {0xFF0185C1, 0xFF999999};
	protected int[] timeColor_After = {0xFFBE8B8B, 0xFF5B5B5B};
	protected int[] timeColor_Normal = {0xFF017FB9, 0xFF017FB9};
	protected int[] nameColor_LostFocus = {0xFFAFAFAF, 0xFF999999};
	protected int[] nameColor_Normal = {0xFFAFAFAF, 0xFF999999};
	protected int[] nameColor_Selected = {0xFFFFFFFF, 0xFFFFFFFF};
	protected int[] timeColor_Selected = {0xFFFFFFFF, 0xFFFFFFFF};
	/**
	 * The three state flags selected, isClick and before, together with style, choose every colour
	 * and size in updateViews.
	 */
	protected boolean selected = false;
    private boolean before;
	private boolean isSetTimer = false;
	private String time;

	protected int[] textSize_Selected = {App.OperationHeight(24),
			App.OperationHeight(18)};

	protected int[] textSize_Normal = {App.OperationHeight(24),
			App.OperationHeight(17)};

	protected int[] textSize_LostFocus = {App.OperationHeight(24),
			App.OperationHeight(16)};

	protected int[] textShadownColor_Selected = {0xFF000000, 0xFF000000};
	protected int[] textShadownColor_normal = {0xFF000000, 0xFF000000};
	private Reservation mReservation = null;
	protected int style = STYLE_GUIDE_PAGE;
	protected boolean isClick = false;
	private boolean timeSift = false;

	public GuideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	/**
	 * Only this constructor forces the name onto a single line; the AttributeSet constructor
	 * leaves that to the layout.
	 */
	public GuideTextView(Context context) {
		super(context);
		mContext = context;
		initViews();
		txtName.setSingleLine(true);
	}

	/**
	 * Runs while the fields still hold their initial values, so style is always STYLE_GUIDE_PAGE
	 * here and the shadow colours come from index 0.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.widget_guide_textview, this);
		setPadding(App.Operation(5f), 0, App.Operation(15f), 0);

		imageFlag = (ImageView) findViewById(R.id.iv_alarm);
		LayoutParams iamgeFalgParam = (LayoutParams) imageFlag
				.getLayoutParams();
		iamgeFalgParam.leftMargin = App.Operation(5f);
		iamgeFalgParam.rightMargin = App.OperationHeight(10);
		iamgeFalgParam.width = App.Operation(26f);
		iamgeFalgParam.height = App.Operation(26f);

		txtTime = (TextView) findViewById(R.id.txt_time);
		txtTime.getPaint().setFakeBoldText(true);
		txtTime.setShadowLayer(0.3f, 2f, 2f, textShadownColor_normal[style]);
		LayoutParams timeParam = (LayoutParams) txtTime.getLayoutParams();
		timeParam.rightMargin = App.OperationHeight(8);

		txtName = (TextView) findViewById(R.id.txt_name);
		txtName.getPaint().setFakeBoldText(true);
		txtName.setShadowLayer(0.3f, 2f, 2f, textShadownColor_normal[style]);
		txtName.setEllipsize(TruncateAt.MARQUEE);

		// updateViews below sets the flag visibility again from mReservation and timeSift, so this
		// only matters until then.
		if (style == STYLE_GUIDE_PAGE) {
			imageFlag.setVisibility(View.INVISIBLE);
		}

		updateViews();
	}

	/**
	 * Parses the full 14-digit timestamp; on any parse failure, including a null string, it logs
	 * and falls back to the current time instead of throwing.
	 */
	private Date stringToDate(String strTime) {
		String ymdhis = "yyyyMMddHHmmss";

		SimpleDateFormat formatter = new SimpleDateFormat(ymdhis);
		Date date;
		try {
			date = formatter.parse(strTime);
		} catch (Exception e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * Picks one of three looks: selected uses the selected colours and sizes on the focus
	 * background; clicked-but-not-selected uses the selected colours at normal size on the click
	 * background; otherwise the time colour depends on before, sizes shrink to lost-focus and the
	 * background is cleared.
	 */
	private void updateViews() {
		if (selected) {
			txtTime.setTextColor(timeColor_Selected[style]);
			txtTime.setShadowLayer(3.0f, 1.0f, 1.0f,
					textShadownColor_Selected[style]);
			txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textSize_Selected[style]);

			txtName.setTextColor(nameColor_Selected[style]);
			txtName.setShadowLayer(3.0f, 1.0f, 1.0f,
					textShadownColor_Selected[style]);
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textSize_Selected[style]);
			setBackgroundResource(focusBackgroundResId);
		} else {
			if (isClick) {
				txtTime.setTextColor(timeColor_Selected[style]);
				txtTime.setShadowLayer(3.0f, 1.0f, 1.0f,
						textShadownColor_normal[style]);
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_Normal[style]);
				setBackgroundResource(clickBackgroundResId);

				txtName.setTextColor(nameColor_Selected[style]);
				txtName.setShadowLayer(3.0f, 1.0f, 1.0f,
						textShadownColor_normal[style]);
				txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_Normal[style]);
			} else {
                if (before) {
                    txtTime.setTextColor(timeColor_Before[style]);
                } else {
                    txtTime.setTextColor(timeColor_After[style]);
                }
				txtTime.setShadowLayer(3.0f, 1.0f, 1.0f,
						textShadownColor_normal[style]);
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_LostFocus[style]);

				txtName.setTextColor(nameColor_LostFocus[style]);
				txtName.setShadowLayer(3.0f, 1.0f, 1.0f,
						textShadownColor_normal[style]);
				txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize_LostFocus[style]);
				setBackgroundDrawable(null);
			}

		}

		// The flag shows when there is a reservation or time shift is on, and is hidden only when
		// neither holds.
		if (mReservation != null) {
			imageFlag.setVisibility(View.VISIBLE);
		} else {
			if (timeSift) {
				imageFlag.setVisibility(View.VISIBLE);
			} else {
				imageFlag.setVisibility(View.INVISIBLE);
			}
		}
	}

	public boolean getFocus() {
		return isClick;
	}

	public int getFocusBackgroundResId() {
		return focusBackgroundResId;
	}

	public String getName() {
		return (String) txtName.getText();
	}

	public Reservation getReservation() {
		return mReservation;
	}

	public boolean getSelected() {
		return selected;
	}

	public int getStyle() {
		return style;
	}

	public String getTime() {
		return time;
	}

    public boolean isBefore() {
        return before;
    }

    /**
     * Maps a playability code to before: with isMgVersion2 codes 1 and 3 count, otherwise 1 and 2;
     * the debug flag forces false. Example: canplay 2 gives true in the second mode and false in
     * the first.
     */
    public void setCanplay(int canplay) {
		if (AppFuncCfg.isMgVersion2) {
			if (canplay == 1 || canplay == 3) {
				before = true;
			} else {
				before = false;
			}
		} else {
			if (canplay == 1 || canplay == 2) {
				before = true;
			} else {
				before = false;
			}
		}
		if (AppFuncCfg.FUNCTION_MY_ORDER_DEBUG) {
			before = false;
		}

        // Recolours the time text directly without calling updateViews; while clicked it uses the
        // lost-focus colour. timeColor_Normal is made to refer to the same array, not a copy.
        if (before) {
            if (isClick) {
                txtTime.setTextColor(timeColor_LostFocus[style]);
            } else {
                txtTime.setTextColor(timeColor_Before[style]);
                timeColor_Normal = timeColor_Before;
            }
		} else {
			if (isClick) {
                txtTime.setTextColor(timeColor_LostFocus[style]);
            } else {
                txtTime.setTextColor(timeColor_After[style]);
                timeColor_Normal = timeColor_After;
            }
		}
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
		updateViews();
	}

	public void setFocusBackgroundResId(int focusBackgroundResId) {
		this.focusBackgroundResId = focusBackgroundResId;
	}

	public void setName(String name) {
		txtName.setText(name);
		updateViews();
	}

	public void setReservation(Reservation reservation) {
		mReservation = reservation;
		updateViews();
	}

	/**
	 * The shadows and backgrounds set here are applied first, then updateViews runs at the end and
	 * sets the final colours, sizes, shadows and background for the new state.
	 */
	@Override
	public void setSelected(boolean s) {
		super.setSelected(s);
		selected = s;
		if (selected) {
			txtTime.setShadowLayer(3.0f, 1.0f, 1.0f, SELECTED_COLOR);
			txtName.setShadowLayer(3.0f, 1.0f, 1.0f, SELECTED_COLOR);
			if (style == STYLE_PLAYER_PAGE)
				setBackgroundColor(0xFF3891FF);
			setBackgroundResource(focusBackgroundResId);
		} else {
			if (isClick) {
				setBackgroundResource(clickBackgroundResId);
			} else {
				txtTime.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
				txtName.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
				setBackgroundDrawable(null);
			}
		}
		updateViews();
	}

	public void setStyle(int style) {
		this.style = style;
		updateViews();
	}

	/**
	 * Expects yyyyMMddHHmmss: substring(8) keeps the HHmmss tail, which is reformatted as HH:mm:ss
	 * and cut to five characters. Example: a tail of 083015 becomes 08:30:15, shown as 08:30. A
	 * null or short string makes the try block fail, so the label is left empty.
	 */
	public void setTime(String time) {
		this.time = time;
		stringToDate(time);

		String simpletime = "HH:mm:ss";
		SimpleDateFormat sdt = new SimpleDateFormat(simpletime);
		SimpleDateFormat plantTime = new SimpleDateFormat("HHmmss");
		String formatted = null;
		try {
			formatted = sdt.format(plantTime.parse(time.substring(8)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String outTime = formatted != null ? formatted.substring(0, 5) : "";
		txtTime.setText(outTime);
		updateViews();
	}

	public void setTimeShift(boolean timeSift) {
		this.timeSift = timeSift;
		updateViews();
	}
}
