/*
 * Lays out category tags in a three-column grid, followed by one extra "all" button that always
 * takes the last slot. Outside debug mode the module shows exactly five tags plus the button, and
 * shows nothing when fewer than five tags exist. In debug mode every tag is shown. Tag cells jump
 * through ChannelJumpUtils.jumpByTagModel. The button jumps with a tag built in the constructor
 * that carries only the first tag's channel id.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.adapter.config.setting.SettingConfigManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.callback.ChannelClickCallback;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.TagModel;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyView;

import java.util.List;

public class ClassifyAdapter extends GridModuleAdapter<TagModel> {

    private TagModel allTag;
    private String allTitle;
    private int itemWidth;

    /**
     * tags must be non-null, because isEmpty is called on it directly.
     */
    public ClassifyAdapter(Context context, List<TagModel> tags, ChannelModuleListBean bean) {
        super(context, tags, bean);
        setAttached(false);
        allTag = new TagModel();
        // allTag takes the channel id of the first tag, or "" when the list is empty or that entry is null.
        allTag.setChannelid(tags.isEmpty() || tags.get(0) == null ? "" : tags.get(0).getChannelid());
        allTitle = context.getString(R.string.channel_home_all);
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_channel_classify_width);

    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof SimpleViewHolder)) {
            return;
        }
        SimpleViewHolder simpleHolder = (SimpleViewHolder) holder;
        if (!(simpleHolder.view instanceof ChannelClassifyView)) {
            return;
        }
        ChannelClassifyView classifyView = (ChannelClassifyView) simpleHolder.view;
        // The last position always belongs to the button, so only earlier positions read a tag.
        // For example, eight tags outside debug mode give a count of 6: positions 0 to 4 show tags
        // and position 5 shows the button.
        if (position < getDataCount() - 1) {
            final TagModel tag = getItem(position);
            if (tag == null) {
                return;
            }
            // The first three tags use style 0 with images parsed from the tag picture field.
            // Later tags use style 1 when they have a description and style 2 when it is empty.
            if (position < 3) {
                classifyView.setModel(0);
                classifyView.setImages(ChannelUtils.parseImageList(tag.getTagPic()), getFragment());
            } else if (!StringUtils2.isEmpty(tag.getDescription())) {
                classifyView.setModel(1);
            } else {
                classifyView.setModel(2);
            }
            classifyView.setMainTitle(tag.getTagName());
            classifyView.setSubTitle(tag.getDescription());
            classifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes through ChannelUtils.handleClick with a callback that
                    // performs the jump for the context it is given.
                    ChannelUtils.handleClick(tag, ClassifyAdapter.this, new ChannelClickCallback() {

                        @Override
                        public boolean onClick(Context context) {
                            return ChannelJumpUtils.jumpByTagModel(tag, context);
                        }
                    });
                }
            });
        } else {
            // The button uses style 2 and clears any subtitle text left on a recycled view.
            classifyView.setModel(2);
            classifyView.setMainTitle(allTitle);
            classifyView.setSubTitle("");
            classifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(ClassifyAdapter.this, new ChannelClickCallback() {
                        @Override
                        public boolean onClick(Context context) {
                            return ChannelJumpUtils.jumpByTagModel(allTag, context);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        if (dataList == null) {
            return 0;
        }

        // The debug setting is read on every call.
        if (SettingConfigManager.getInstance().isDebugMode()) {
            return dataList.size() + 1; // 全部按钮
        } else if (dataList.size() >= 5) {
            return 6; // 至少5条时，显示5条加全部按钮
        }
        // Fewer than five tags yields 0, which hides the button as well as the tags.
        return 0;
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getItemSpan(int position) {
        return 5;
    }

    @Override
    protected int getSlotCount() {
        return 0;
    }
}
