/*
 * Builds a fixed vertical column of three text rows, two short and one tall, each as wide as the
 * topic area, and binds them to short-video content entries. init reads every dimension, color and
 * drawable before adding the rows, because addContentItem styles each row from those fields.
 * bindContents only binds when the list has exactly one entry per row, setting each row's title
 * and a click listener that routes through ChannelUtils.handleClick before jumping to the content.
 * detachFragment releases each row's element view from the given fragment.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.SimpleTextView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.util.List;

/**
 * 短视频内容列表，这里由一个竖直的线性布局构成，存放3个标题
 *
 */
public class VideoClipsContentListView extends DrawingOrderLinearLayout {

    /**
     * A single drawable instance is given to all three rows as their focused background.
     */
    private Drawable focusedBackground;

    private int topicWidth;
    private int topicHeight;

    private int smallHeight;
    private int bigHeight;

    private int contentPadding;

    private int subTextSize;

    private int backgroundColor;

    public VideoClipsContentListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        topicWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_video_clips_topic_width);
        topicHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_video_clips_topic_height);

        smallHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_video_clips_content_list_small_height);
        bigHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_video_clips_content_list_big_height);

        contentPadding = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_video_clips_content_list_padding);

        backgroundColor = ViewHelper2.getColor2(context, R.color.sdk_templeteview_bg_normal);
        focusedBackground = ViewHelper2.createOrangeGradient(context, 0);

        subTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_video_clips_sub_text_size);

        // The list itself is fixed to the topic width and height; the rows below are sized
        // separately.
        setLayoutParams(new ViewGroup.LayoutParams(topicWidth, topicHeight));
        setOrientation(LinearLayout.VERTICAL);

        // Rows are added in this order, so child 0 and 1 are short and child 2 is tall;
        // bindContents maps list entry i to child i.
        addContentItem(smallHeight, false);
        addContentItem(smallHeight, false);
        addContentItem(bigHeight, true);
        // 关闭子项的剪切，可以超出布局的边界
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Every row except the last gets a bottom margin of contentPadding, so three rows have two
     * gaps between them.
     */
    private void addContentItem(int height, boolean lastItem) {
        SimpleTextView textView = new SimpleTextView(getContext());
        textView.setLayoutParams(topicWidth, height);
        // The row's params are read back after the size call and rebuilt as LinearLayout params so
        // a bottom margin can be set; if none exist, WRAP_CONTENT is used instead of the topic
        // size.
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        LinearLayout.LayoutParams tempLayoutParams;
        if (layoutParams == null) {
            tempLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        } else {
            tempLayoutParams = new LayoutParams(layoutParams);
        }
        if (!lastItem) {
            tempLayoutParams.bottomMargin = contentPadding;
        }
        textView.setLayoutParams(tempLayoutParams);
        textView.setStrokeWidth(0);
        textView.setTextSize(subTextSize);
        textView.setPadding(contentPadding, 0, contentPadding, 0);
        textView.setBackgroundColorNormal(backgroundColor);
        textView.setBackgroundDrawableFocused(focusedBackground);
        addView(textView);
    }

    /**
     * Returns without binding when the list is null, its size differs from the row count (3 after
     * init), or the callback is null.
     */
    public void bindContents(List<IShortVideoContent> list, String sourceTag, ModuleAdapter callback) {
        if (list == null || list.size() != getChildCount() || callback == null) {
            return;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            IShortVideoContent content = list.get(i);
            // A null entry leaves that row with whatever title and listener it had before.
            if (content == null) {
                continue;
            }
            View childView = getChildAt(i);
            // Stops at the first row that is not a SimpleTextView, leaving the rest unbound.
            if (!(childView instanceof SimpleTextView)) {
                break;
            }
            SimpleTextView contentView = (SimpleTextView) childView;
            contentView.setTitle(content.getShowName());
            // The listener captures the entry, sourceTag and callback of this bind; binding again
            // replaces it with a new one.
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChannelUtils.handleClick(content, callback, new ChannelClickCallback() {
                        @Override
                        public boolean onClick(Context context) {
                            // The jump uses this view's context, not the context handed to the
                            // click callback.
                            return ChannelJumpUtils.jumpShortVideoContent(content, sourceTag, getContext());
                        }
                    });
                }
            });

            ChannelUtils.bindElementView(contentView, callback);
        }
    }

    public void detachFragment(Fragment fragment) {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof SimpleView) {
                ViewHelper2.releaseElementView((SimpleView) child, fragment);
            }
        }
    }
}
