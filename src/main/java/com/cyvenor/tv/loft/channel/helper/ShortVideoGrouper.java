/*
 * Turns a list of short-video items into display wrappers. buildClipGroups picks how many leading
 * items to show on their own, and buildClipGroupsWithCount gives each of them a one-element
 * wrapper of type 12. appendMoreEntry then adds one type 13 wrapper with up to two of the next
 * items plus a "more" entry. That entry is a clone of a later item whose title is replaced by a
 * localized string. No state is kept between calls.
 */
package com.cyvenor.tv.loft.channel.helper;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.VideoClipsWrapperModel;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.IShortVideoContent;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.VideoListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表分组
 *
 */
public class ShortVideoGrouper {

    /**
     * 处理分组逻辑
     * @param videoItemList 共用item待分组对象
     */
    public static List<VideoClipsWrapperModel> buildClipGroups(
            List<? extends IShortVideoContent> videoItemList) {
        // A null input gives null, not an empty list.
        if (videoItemList == null) {
            return null;
        }
        int itemTotalCount = videoItemList.size();
        // Up to three items are all shown singly, so nothing is left for the "more" wrapper; an
        // empty list returns null through the count check in buildClipGroupsWithCount.
        if (itemTotalCount <= 3) {
            return buildClipGroupsWithCount(videoItemList, itemTotalCount);
        }

        //分组数量：正好被3整除时少分一组
        int groupCount =
                itemTotalCount % 3 == 0 ? (itemTotalCount / 3 - 1)
                        : itemTotalCount / 3;
        //应该展示所有的条目数量
        int shouldShowItemCount = groupCount * 3 - 1;
        // For example, 10 items gives groupCount 3 and 8 single wrappers; 9 items divides by 3, so
        // groupCount is 2 and 5 are shown. Above three items this count is always below the total,
        // so the trailing "more" wrapper is always added.
        return buildClipGroupsWithCount(videoItemList, shouldShowItemCount);
    }

    private static List<VideoClipsWrapperModel> buildClipGroupsWithCount(
            List<? extends IShortVideoContent> videoItemList,
            int shouldShowItemCount) {
        int itemTotalCount = videoItemList.size();
        // A count above the list size, or a zero or negative count, returns null; this also covers
        // an empty list.
        if (itemTotalCount < shouldShowItemCount
                || itemTotalCount <= 0 || shouldShowItemCount <= 0) {
            return null;
        }
        List<VideoClipsWrapperModel> groupList = new ArrayList<>();
        for (int i = 0; i < shouldShowItemCount; i++) {
            VideoClipsWrapperModel group = new VideoClipsWrapperModel();
            // Each shown item gets its own wrapper of type 12, holding one element, in list order.
            group.setType(12);
            List<IShortVideoContent> eachItems = new ArrayList<>();
            eachItems.add(videoItemList.get(i));
            group.setModelList(eachItems);
            groupList.add(group);
        }

        // shouldShowItemCount is the first index not yet placed, so the "more" wrapper starts
        // right after the single wrappers.
        appendMoreEntry(groupList, videoItemList, itemTotalCount, shouldShowItemCount);
        return groupList;
    }

    private static void appendMoreEntry(List<VideoClipsWrapperModel> groupList,
            List<? extends IShortVideoContent> videoItemList,
            int itemTotalCount, int startIndex) {
        int moreItemCount = itemTotalCount - startIndex;
        if (moreItemCount <= 0) {
            return;
        }

        // With more than two leftovers, the more entry copies the item just after the two shown.
        // Otherwise it copies the last item, which is itself one of the shown two. For 10 items
        // from index 8, the wrapper holds 8, 9 and a copy of 9; for 9 items from index 5, it holds
        // 5, 6 and a copy of 7.
        boolean useExistMoreEntry = (moreItemCount > 2);
        int wrapperItemCount = Math.min(2, moreItemCount);
        VideoClipsWrapperModel group = new VideoClipsWrapperModel();
        group.setType(13);
        List<IShortVideoContent> eachItems = new ArrayList<>();
        for (int index = startIndex; index < startIndex + wrapperItemCount; index++) {
            eachItems.add(videoItemList.get(index));
        }

        // Without an application context no "more" entry is added, but the wrapper is still
        // appended with its leftover items.
        if (AppContext.getContext() != null) {
            IShortVideoContent moreEntry =
                    videoItemList.get(useExistMoreEntry ? startIndex + wrapperItemCount : itemTotalCount - 1);
            IShortVideoContent moreItem = null;
            // Only VideoListItemModel (name) and PearVideoItem (title) are relabelled, each on the
            // clone() result rather than on moreEntry itself. Any other content type adds no
            // "more" entry.
            if (moreEntry instanceof VideoListItemModel) {
                moreItem = ((VideoListItemModel) moreEntry).clone();
                ((VideoListItemModel) moreItem)
                        .setName(AppContext.getContext().getString(R.string.channel_home_more));
            } else if (moreEntry instanceof PearVideoItem) {
                moreItem = ((PearVideoItem) moreEntry).clone();
                ((PearVideoItem) moreItem)
                        .setTitle(AppContext.getContext().getString(R.string.channel_home_more));
            }

            if (moreItem != null) {
                eachItems.add(moreItem);
            }
        }
        group.setModelList(eachItems);
        groupList.add(group);
        return;
    }
}
