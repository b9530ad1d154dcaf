package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalnorix.hunan.App;

/**
 * The player's toast notice: one line of text in a rounded band at the bottom centre of the
 * view (skip-head, next-video, continue-play and try-look notices). Nothing is drawn while the
 * text is empty.
 */
public class MplayerNoticeView extends View {
	private static final int BKG_COLOR = 0xcc1a1a1a;
	private static final int TEXT_COLOR = 0xffffffff;
	private static final int ALARM_COLOR = 0xffffc23d;

	private final Paint bkgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF band = new RectF();
	private String notice = "";
	private int paddingH = App.Operation(20);
	private int height = App.Operation(50);
	private int radius = App.Operation(25);
	private int alarmTime;
	private boolean showAlarm;

	public MplayerNoticeView(Context context) {
		this(context, null);
	}

	public MplayerNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bkgPaint.setColor(BKG_COLOR);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextSize(App.Operation(20));
	}

	/** Sizes of the band: side padding, text size, band height and corner radius. */
	public void initSize(int paddingH, int textSize, int height, int radius) {
		this.paddingH = paddingH;
		this.height = height;
		this.radius = Math.min(radius, height / 2);
		textPaint.setTextSize(textSize);
		invalidate();
	}

	public void setPlayNotice(String notice) {
		this.notice = notice == null ? "" : notice;
		invalidate();
	}

	/** The notice cut with an ellipsis so that it fits in one band across the view. */
	public String resolveNotice(String notice) {
		if (TextUtils.isEmpty(notice)) {
			return "";
		}
		int width = getWidth() > 0 ? getWidth() : App.Operation(1280);
		float room = width - 4 * paddingH;
		if (textPaint.measureText(notice) <= room) {
			return notice;
		}
		int n = textPaint.breakText(notice, true, room - textPaint.measureText("..."), null);
		return notice.substring(0, Math.max(0, n)) + "...";
	}

	/** A count of seconds shown after the notice when show is true; (0, false) clears it. */
	public void setAlarmTime(int seconds, boolean show) {
		alarmTime = seconds;
		showAlarm = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TextUtils.isEmpty(notice)) {
			return;
		}
		String alarm = showAlarm && alarmTime > 0 ? "  " + alarmTime + "s" : "";
		float textWidth = textPaint.measureText(notice);
		float bandWidth = textWidth + textPaint.measureText(alarm) + 2 * paddingH;
		float left = (getWidth() - bandWidth) / 2;
		band.set(left, getHeight() - height, left + bandWidth, getHeight());
		canvas.drawRoundRect(band, radius, radius, bkgPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = band.centerY() - (fm.ascent + fm.descent) / 2;
		textPaint.setColor(TEXT_COLOR);
		canvas.drawText(notice, left + paddingH, baseline, textPaint);
		if (alarm.length() > 0) {
			textPaint.setColor(ALARM_COLOR);
			canvas.drawText(alarm, left + paddingH + textWidth, baseline, textPaint);
		}
	}
}
