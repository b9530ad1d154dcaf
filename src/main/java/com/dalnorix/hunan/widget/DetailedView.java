/*
 * Builds a vertical panel of single-line text rows for a video's details. The constructor adds a
 * description row, then calls the abstract initViews so a subclass creates and adds only the
 * detail rows it wants. The methods that touch detail rows check each for null, so rows a subclass
 * leaves unset are skipped. fillData renders labelled values from a VideoInfo with a white HTML
 * label, clearn empties them and puts loading text in the description, and setDefaultColor and
 * setFullScreenStyle restyle or hide the rows that exist.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.hunan.App;

public abstract class DetailedView extends LinearLayout {
    protected static final int LINE_SPACE = 6;
    protected static final int DEFAULT_COLOR = 0xff646464;
    /**
     * Not final: the three-argument constructor overwrites it, so a size given to one instance
     * also applies to every row built afterwards by any instance, including instances made with
     * the two-argument constructor.
     */
    protected static int DEFAULT_FONTSIZE = 17;

    protected TextView description, director, actor, type, area, time, artist, host, number;

    protected int maxWidth;

    protected Context context;

    private boolean fullScreenStyle = false;

    public DetailedView(Context context, int maxWidth) {
        this(context, maxWidth, DEFAULT_FONTSIZE);
    }

    public DetailedView(Context context, int maxWidth, int fontSize) {
        super(context);

        DEFAULT_FONTSIZE = fontSize;
        this.context = context;
        this.maxWidth = maxWidth;

        this.setOrientation(VERTICAL);

        description = getDefaultView();
        addView(description, maxWidth, LayoutParams.WRAP_CONTENT);
        // initViews runs inside this constructor, before any subclass field initializers or
        // subclass constructor body, so it can rely only on the fields set above.
        initViews();
    }

    /**
     * The title is wrapped in a white font tag and val is appended unescaped, so markup inside val
     * is parsed by Html.fromHtml too; StringBuffer appends a null val as the text "null".
     */
    private final Spanned getHtmlString(String title, String val) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<font color='white'>").append(title).append("</font>").append(val);
        return Html.fromHtml(buffer.toString());
    }

    /**
     * Keeps the first four characters of a longer string, e.g. "2015-06-01" becomes "2015"; null,
     * empty and strings of four characters or fewer come back unchanged.
     */
    private String getYear(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        if (source.length() > 4) {
            return source.substring(0, 4);
        }
        return source;
    }

    public void clearn() {
        description.setText("加载中…");

        if (director != null) {
            director.setText("");
        }

        if (actor != null) {
            actor.setText("");
        }

        if (type != null) {
            type.setText("");
        }

        if (area != null) {
            area.setText("");
        }

        if (time != null) {
            time.setText("");
        }

        if (artist != null) {
            artist.setText("");
        }

        if (host != null) {
            host.setText("");
        }

        if (number != null) {
            number.setText("");
        }
    }

    public final void fillData(VideoInfo info) {
        if (director != null) {
            director.setText(getHtmlString("导演：", info.director));
        }

        if (actor != null) {
            actor.setText(getHtmlString("主演：", info.actor));
        }

        if (type != null) {
            type.setText(getHtmlString("类型：", info.kind));
        }

        if (area != null) {
            area.setText(getHtmlString("地区：", info.area));
        }

        if (time != null) {
            time.setText(getHtmlString("上映时间：", getYear(info.showTime) + "年"));
        }

        // artist is filled from info.actor and host from info.director, so these rows show the
        // same source fields as actor and director under other labels.
        if (artist != null) {
            artist.setText(getHtmlString("艺人：", info.actor));
        }

        if (host != null) {
            host.setText(getHtmlString("主持人：", info.director));
        }

        if (number != null) {
            // indexCurrent is treated as zero-based: indexCurrent 19 with indexCount 20 shows only
            // the total of 20, while indexCurrent 4 shows updated to 5 of 20.
            if (info.indexCurrent + 1 >= info.indexCount) {
                number.setText(getHtmlString("集数：", "共" + info.indexCount + "集"));
            } else {
                number.setText(getHtmlString("集数：", "更新至" + (info.indexCurrent + 1) + "集，共" +
                        info.indexCount + "集"));
            }
        }
    }

    protected TextView getDefaultView() {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.Operation(DEFAULT_FONTSIZE));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(DEFAULT_COLOR);
        return textView;
    }

    public abstract void initViews();

    public boolean isFullScreenStyle() {
        return fullScreenStyle;
    }

    public void setDefaultColor(int color) {
        description.setTextColor(color);

        if (director != null) {
            director.setTextColor(color);
        }

        if (actor != null) {
            actor.setTextColor(color);
        }

        if (type != null) {
            type.setTextColor(color);
        }

        if (area != null) {
            area.setTextColor(color);
        }

        if (time != null) {
            time.setTextColor(color);
        }

        if (artist != null) {
            artist.setTextColor(color);
        }

        if (host != null) {
            host.setTextColor(color);
        }

        if (number != null) {
            number.setTextColor(color);
        }
    }

    public void setDescription(String content) {
        // GONE rather than INVISIBLE, so an empty description takes no space and the rows below
        // move up; the text is set in both cases.
        if (TextUtils.isEmpty(content)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
        }
        description.setText(content);
    }

    /**
     * Passing false only records the flag, and rows hidden or restyled by an earlier true call are
     * not restored. When true, actor gets one extra pixel of line spacing with a multiplier of 1.
     */
    public void setFullScreenStyle(boolean fullScreenStyle) {
        this.fullScreenStyle = fullScreenStyle;
        if (fullScreenStyle) {
            description.setVisibility(GONE);
            if (actor != null) {
                actor.setSingleLine();
                actor.setLineSpacing(1f, 1f);
            }
            if (director != null) {
                director.setVisibility(GONE);
            }
        }
    }
}
