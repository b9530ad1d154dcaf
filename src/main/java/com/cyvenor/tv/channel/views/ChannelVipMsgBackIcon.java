/*
 * Draws a white X made of two diagonal lines inside the padding, with a stroke width read from a
 * dimension resource and scaled through ScaleManager.
 */
package com.cyvenor.tv.channel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleView;

public class ChannelVipMsgBackIcon extends ScaleView {
  private Paint paint;

  public ChannelVipMsgBackIcon(Context context) {
    super(context);
    initPaint();
  }

  public ChannelVipMsgBackIcon(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaint();
  }

  public ChannelVipMsgBackIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setColor(Color.WHITE);
    // The stroke width applies to drawLine whatever the paint's style is.
    paint.setStrokeWidth(ScaleManager.getInstance().scaleWidth(getContext().getResources()
        .getDimensionPixelOffset(R.dimen.channel_vip_imagemsg_back_icon_line_width)));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // 绘制两条交叉的线
    // 第一条线
    int startX = getPaddingLeft();
    int startY = getPaddingTop();
    // For a 40×40 view with padding 5, the first line runs from (5,5) to (35,35) and the second
    // from (35,5) to (5,35).
    int endX = getWidth() - getPaddingRight();
    int endY = getHeight() - getPaddingBottom();

    canvas.drawLine(startX, startY, endX, endY, paint);

    // 第二条线
    startX = getWidth() - getPaddingRight();
    startY = getPaddingTop();
    endX = getPaddingLeft();
    endY = getHeight() - getPaddingBottom();
    canvas.drawLine(startX, startY, endX, endY, paint);
  }
}
