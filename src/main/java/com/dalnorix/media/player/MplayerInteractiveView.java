/*
 * Draws one panel near the bottom right corner over the video, holding the message title and a
 * hint line. setInteractiveMsg only stores the title and asks for a redraw. onDraw works out the
 * panel from the view's current size each time, so the panel follows any size change. It is 420
 * scaled units wide, 40 from the right edge and 80 from the bottom.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.msgsys.data.reservetopic.InteractiveMessage;

/**
 * The tip of an interactive message over the playing video: a panel at the bottom right with the
 * message's title and the hint that the MENU key opens its page.
 */
public class MplayerInteractiveView extends View {
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF panel = new RectF();
    /**
     * The hint is read from resources once, in the constructor.
     */
    private final String hint;
    private String title = "";

    public MplayerInteractiveView(Context context) {
        super(context);
        hint = context.getString(R.string.mplayer_interactive_hint);
        panelPaint.setColor(0xCC1E1E1E);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(App.Operation(26));
        hintPaint.setColor(0xFFFFC000);
        hintPaint.setTextSize(App.Operation(20));
    }

    public void setInteractiveMsg(InteractiveMessage msg) {
        // A null message or title still leaves the panel drawn, with an empty title line.
        title = msg == null || msg.title == null ? "" : msg.title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = App.Operation(20);
        float width = App.Operation(420);
        // The title is cut with an ellipsis to the panel's inner width, 420 less two paddings.
        String shownTitle = TextUtils.ellipsize(title, new TextPaint(titlePaint),
                width - 2 * padding, TextUtils.TruncateAt.END).toString();
        // Three paddings (above, between and below the lines) plus both text sizes: 20 * 3 + 26 +
        // 20 = 106 unscaled.
        float height = padding * 3 + titlePaint.getTextSize() + hintPaint.getTextSize();
        panel.set(getWidth() - App.Operation(40) - width, getHeight() - App.Operation(80) - height,
                getWidth() - App.Operation(40), getHeight() - App.Operation(80));
        canvas.drawRoundRect(panel, App.Operation(8), App.Operation(8), panelPaint);
        float x = panel.left + padding;
        // The text size is added to the top, since drawText places text on its baseline.
        float y = panel.top + padding + titlePaint.getTextSize();
        canvas.drawText(shownTitle, x, y, titlePaint);
        canvas.drawText(hint, x, y + padding + hintPaint.getTextSize(), hintPaint);
    }
}
