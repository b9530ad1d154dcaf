/*
 * Holds the page's list wrappers and the id of the category whose channels are listed.
 * addChannelMassive and syncChannelList refill the channel list and set showingCategoryId; the
 * sync...Checked methods add or remove a checked class on item views through mark, and the
 * sync...Visible methods also scroll the picked item into sight through
 * XulCommonMassiveHelper.makeVisible. Category ids may come composite or as their own part, and
 * ownId reduces either form so both match. A channel is only marked or scrolled once its category
 * is the listed one, so the list must be synced before syncChannelChecked or syncChannelVisible.
 */
package com.dalnorix.helper.player.helper;

import android.util.Pair;

import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;

import java.util.List;

/**
 * The roll player's lists: the categories, the channels of the category shown, and the play bill;
 * which category is shown, and the playing category and channel marked and kept in sight.
 */
public class UiHelper {
    /**
     * Style classes that mark, on an item's view, the playing category and the playing channel.
     */
    private static final String CATEGORY_CHECKED = "channel_category_item_checked";
    private static final String CHANNEL_CHECKED = "channel_item_focus_checked";

    private XulMassiveAreaWrapper playChannelWrapper;
    private XulMassiveAreaWrapper playCategoryWrapper;
    private XulMassiveAreaWrapper playBillWrapper;
    /** The category id (its own id, not the composite one) whose channels are listed. */
    private String showingCategoryId = "";

    public void setPlayChannelWrapper(XulMassiveAreaWrapper wrapper) {
        playChannelWrapper = wrapper;
    }

    public void setPlayCategoryWrapper(XulMassiveAreaWrapper wrapper) {
        playCategoryWrapper = wrapper;
    }

    public void setPlayBillWrapper(XulMassiveAreaWrapper wrapper) {
        playBillWrapper = wrapper;
    }

    public String getShowingCategoryId() {
        return showingCategoryId;
    }

    /** Lists a category's channels; the category shown is theirs. */
    public void addChannelMassive(XulDataNode channels) {
        // With no wrapper set yet, the list and showingCategoryId stay as they were.
        if (playChannelWrapper == null) {
            return;
        }
        // Cleared first, so no channel of the previous category is left among the new ones.
        playChannelWrapper.clear();
        for (XulDataNode channel = channels == null ? null : channels.getFirstChild(); channel != null; channel = channel.getNext()) {
            playChannelWrapper.addItem(channel);
        }
        playChannelWrapper.syncContentView();
        // The shown category is read from the first channel's "category" child and its "id"
        // attribute, so an empty or null channels node, or a missing attribute, gives "".
        XulDataNode first = channels == null ? null : channels.getFirstChild();
        XulDataNode category = first == null ? null : first.getChildNode("category");
        showingCategoryId = category == null || category.getAttributeValue("id") == null ? "" : category.getAttributeValue("id");
    }

    /** Lists the channels of that category (composite or own id). */
    public void syncChannelList(String categoryId, List<Pair<XulDataNode, XulDataNode>> list) {
        if (list == null) {
            return;
        }
        for (Pair<XulDataNode, XulDataNode> pair : list) {
            String id = pair.first == null ? null : pair.first.getChildNodeValue("id");
            // Takes the first category whose id equals the given one, whole or as its own part; an
            // unknown id changes nothing.
            if (id != null && (id.equals(categoryId) || ownId(id).equals(categoryId))) {
                addChannelMassive(pair.second);
                // Set after addChannelMassive so the category's own id replaces what that read
                // from the first channel, for example "" for a category with no channels.
                showingCategoryId = ownId(id);
                return;
            }
        }
    }

    public void syncCategoryChecked(final String categoryId) {
        // mark only calls isChecked, so onVisible is never reached here.
        mark(playCategoryWrapper, CATEGORY_CHECKED, new XulCommonMassiveHelper.VisibleFilter() {
            @Override
            public boolean isChecked(XulDataNode data) {
                return isCategory(data, categoryId);
            }

            @Override
            public boolean onVisible(XulView view) {
                return false;
            }
        });
    }

    public void syncCategoryVisible(final String categoryId) {
        syncCategoryChecked(categoryId);
        // Marking comes first so the item already has the checked class when it is scrolled into
        // sight; NaN alignment leaves the placement to the list.
        XulCommonMassiveHelper.makeVisible(playCategoryWrapper, new XulCommonMassiveHelper.VisibleFilter() {
            @Override
            public boolean isChecked(XulDataNode data) {
                return isCategory(data, categoryId);
            }

            @Override
            public boolean onVisible(XulView view) {
                return false;
            }
        }, Float.NaN, Float.NaN);
    }

    /** Marks the playing channel, if its category is the one listed. */
    public void syncChannelChecked(String categoryId, final String channelId) {
        // Worked out once: if the playing category is not the listed one, no item is checked and
        // every channel view loses the class.
        final boolean shown = ownId(categoryId).equals(showingCategoryId);
        mark(playChannelWrapper, CHANNEL_CHECKED, new XulCommonMassiveHelper.VisibleFilter() {
            @Override
            public boolean isChecked(XulDataNode data) {
                return shown && channelId != null && channelId.equals(data.getChildNodeValue("id"));
            }

            @Override
            public boolean onVisible(XulView view) {
                return false;
            }
        });
    }

    public void syncChannelVisible(String categoryId, final String channelId, float alignX, float alignY) {
        syncChannelChecked(categoryId, channelId);
        // No scrolling for a channel whose category is not listed, since its item is not in this
        // list.
        if (!ownId(categoryId).equals(showingCategoryId)) {
            return;
        }
        syncChannelVisible(new XulCommonMassiveHelper.VisibleFilter() {
            @Override
            public boolean isChecked(XulDataNode data) {
                return channelId != null && channelId.equals(data.getChildNodeValue("id"));
            }

            @Override
            public boolean onVisible(XulView view) {
                return false;
            }
        }, alignX, alignY);
    }

    /**
     * Lets a caller scroll the channel list with its own filter and alignment.
     */
    public void syncChannelVisible(XulCommonMassiveHelper.VisibleFilter filter, float alignX, float alignY) {
        XulCommonMassiveHelper.makeVisible(playChannelWrapper, filter, alignX, alignY);
    }

    private static boolean isCategory(XulDataNode data, String categoryId) {
        String id = data == null ? null : data.getChildNodeValue("id");
        return id != null && (id.equals(categoryId) || ownId(id).equals(categoryId));
    }

    /**
     * A null own part becomes "", so the equals calls that compare against it never get null.
     */
    private static String ownId(String categoryId) {
        String id = DataModelUtils.parseCategoryId(categoryId).categoryId;
        return id == null ? "" : id;
    }

    /** Gives the checked class to the picked item's view and takes it from the others. */
    private static void mark(XulMassiveAreaWrapper wrapper, String cls, XulCommonMassiveHelper.VisibleFilter filter) {
        // A null wrapper makes no pass; views not built yet are skipped and get their class from a
        // later call.
        for (int i = 0; wrapper != null && i < wrapper.itemNum(); i++) {
            XulView view = wrapper.getItemView(i);
            if (view == null) {
                continue;
            }
            // resetRender runs only when the add or remove reports a change, so views whose
            // marking stays the same are not drawn again.
            boolean changed = filter.isChecked(wrapper.getItem(i)) ? view.addClass(cls) : view.removeClass(cls);
            if (changed) {
                view.resetRender();
            }
        }
    }
}
