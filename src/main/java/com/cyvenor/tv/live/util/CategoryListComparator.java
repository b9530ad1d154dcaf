/*
 * Decides whether a freshly loaded category/channel list matches a previously held one, and
 * whether a player's target can still be located in a list. isSameCategoryList walks both category
 * lists in step, handing each pair to isSameCategory, which in turn walks the channel lists in
 * step through isSameChannel. Only IDs are compared, and order matters, so the same categories in
 * a different order count as different. isModelEqual instead defers entirely to the model's own
 * equals.
 */
package com.cyvenor.tv.live.util;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel.CategoryBean;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel.CategoryBean.ChannelsBean;
import com.cyvenor.tv.live.player.LivePlayerData;

import java.util.List;

/**
 * 数据比较器
 */
public class CategoryListComparator {
    /**
     * 对比数据源
     *
     * @param newList 当前最新数据
     * @param oldList 历史数据
     * @return true：数据一致，false：数据不一致
     */
    public static boolean isSameCategoryList(final CategoryChannelListModel newList,
                                             final CategoryChannelListModel oldList) {
        // A missing model on either side always counts as "different", even when both are null,
        // unlike isModelEqual.
        if (newList == null || oldList == null) {
            return false;
        }
        List<CategoryBean> newCategoryList = newList.getCategory();
        List<CategoryBean> oldCategoryList = oldList.getCategory();

        if (newCategoryList == null || oldCategoryList == null) {
            return false;
        }
        int newListSize = newCategoryList.size();
        int oldListSize = oldCategoryList.size();

        // Empty lists are treated as "different" even when both are empty, so a caller never takes
        // two empty lists as an unchanged list. Example: sizes 3 and 3 proceed; sizes 0 and 0 or 3
        // and 4 return false.
        if (newListSize <= 0 || oldListSize <= 0 || newListSize != oldListSize) {
            return false;
        }

        // Comparison is positional: index i of the new list is only checked against index i of the
        // old one, and the first mismatch stops the walk.
        for (int i = 0; i < newListSize; i++) {
            CategoryBean newCategoryBean = newCategoryList.get(i);
            CategoryBean oldCategoryBean = oldCategoryList.get(i);
            if (!isSameCategory(newCategoryBean, oldCategoryBean)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断两个直播分类信息是否一致
     *
     * @param newCategoryBean 当前最新数据
     * @param oldCategoryBean 历史数据
     * @return true：数据一致，false：数据不一致
     */
    private static boolean isSameCategory(final CategoryBean newCategoryBean,
                                          final CategoryBean oldCategoryBean) {
        if (newCategoryBean == null || oldCategoryBean == null) {
            return false;
        }
        String newCategoryId = newCategoryBean.getCategory_id();
        String oldCategoryId = oldCategoryBean.getCategory_id();
        // An empty or null category ID never matches, even against another empty ID.
        if (StringUtils2.isStringEmpty(newCategoryId) || StringUtils2.isStringEmpty(oldCategoryId)) {
            return false;
        }
        //分类ID一致
        if (!newCategoryId.equals(oldCategoryId)) {
            return false;
        }
        List<ChannelsBean> newChannelList = newCategoryBean.getChannels();
        List<ChannelsBean> oldChannelList = oldCategoryBean.getChannels();

        if (newChannelList == null || oldChannelList == null) {
            return false;
        }

        int newListSize = newChannelList.size();
        int oldListSize = oldChannelList.size();

        // The same empty-list rule as for categories applies, so a category with no channels never
        // matches its counterpart.
        if (newListSize <= 0 || oldListSize <= 0 || newListSize != oldListSize) {
            return false;
        }

        for (int i = 0; i < newListSize; i++) {
            ChannelsBean newChannel = newChannelList.get(i);
            ChannelsBean oldChannel = oldChannelList.get(i);
            if (!isSameChannel(newChannel, oldChannel)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSameChannel(final CategoryBean.ChannelsBean newChannel,
                                         final CategoryBean.ChannelsBean oldChannel) {
        if (newChannel == null || oldChannel == null) {
            return false;
        }
        // Only the channel IDs are compared; other channel fields may differ and the channels are
        // still considered the same.
        String newChannelId = newChannel.getId();
        String oldChannelId = oldChannel.getId();
        if (StringUtils2.isStringEmpty(newChannelId) || StringUtils2.isStringEmpty(oldChannelId)) {
            return false;
        }
        //频道ID一致
        return newChannelId.equals(oldChannelId);
    }

    public static boolean isModelEqual(final CategoryChannelListModel newList,
                                       final CategoryChannelListModel oldList) {
        // Both null counts as equal here, unlike isSameCategoryList; otherwise the result is
        // whatever CategoryChannelListModel.equals decides.
        if (newList == null && oldList == null) {
            return true;
        }
        if (newList == null || oldList == null) {
            return false;
        } else {
            return newList.equals(oldList);
        }
    }

    /**
     * 检查播放器的频道ID或活动ID能否在频道列表中找到对应位置
     *
     * @param newList    频道列表
     * @param playerData 播放器参数
     * @return true:能找到对应位置，或参数为空
     */
    public static boolean isChannelIndexValid(final CategoryChannelListModel newList, final LivePlayerData playerData) {
        // Missing input is reported as valid, so callers do not discard the player state when
        // there is nothing to check against.
        if (newList == null || playerData == null) {
            return true;
        }
        String categoryId = playerData.getCategoryId();
        boolean isActivityLive = LivePlayerData.isActivityLiveChannelType(playerData.getChannelType());
        // Activity-live channels are looked up by their activity ID, all others by their channel
        // ID, always within the player's category ID.
        String jumpId = isActivityLive ? playerData.getActivityId() : playerData.getChannelId();
        int[] channelIndexRes = LiveProgramUtils.findChannelIndexStrict(newList, categoryId, jumpId);
        int categoryIndex = channelIndexRes[0];
        int channelIndex = channelIndexRes[1];
        // findChannelIndexStrict returns a pair of category and channel positions; the target
        // counts as found only when both are non-negative.
        return categoryIndex >= 0 && channelIndex >= 0;
    }
}
