/*
 * Brings the adapter's card list in line with a new list of sections by removing and inserting
 * cards instead of rebuilding everything. Cards already present are kept only when they are
 * ListSection instances that equal an entry of the new list. Old ListSections that are not in the
 * new list are removed first. The new list is then walked in order, moving each kept card to its
 * new index and inserting each new card at its index, so the final order matches the new list.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import android.support.v4.app.Fragment;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.vod.dynamic.recycle.section.ListSection;

import java.util.ArrayList;
import java.util.List;

public abstract class VodBaseSectionAdapter extends BaseChannelAdapter {

    public VodBaseSectionAdapter(Fragment fragment, ChannelViewController callback) {
        super(fragment, callback);
    }

    public void setSections(List<CardItem> sections) {
        // A null or empty list resets the adapter with reset(true) instead of reconciling.
        if (sections == null || sections.size() == 0) {
            reset(true);
            return;
        }
        Logger.i("VodBaseSectionAdapter", "old section size is:" + getCardCount());
        int oldCardCount = getCardCount();
        List<CardItem> remainOldSections = new ArrayList<>();
        List<SectionEntry> newSectionEntries = new ArrayList<>();
        // Only ListSection cards can be kept or removed here; other old cards are left where they
        // are.
        if (oldCardCount > 0) {
            for (int i = 0; i < oldCardCount; ++i) {
                CardItem card = getCard(i);
                if (card instanceof ListSection) {
                    remainOldSections.add(card);
                }
            }
        }
        int action;
        for (int i = 0; i < sections.size(); ++i) {
            CardItem cardItem = sections.get(i);
            // Action 1 means the card is inserted, and action 0 means an existing card is kept.
            action = 1;
            // Matching uses equals, and remove drops only the first match. With old [A] and new
            // [A, A], the first A is kept and the second is inserted.
            if (remainOldSections.contains(cardItem)) {
                remainOldSections.remove(cardItem);
                action = 0;
            }
            SectionEntry entry = new SectionEntry();
            entry.position = i;
            entry.section = cardItem;
            entry.action = action;
            newSectionEntries.add(entry);
        }
        //first,remove not found sections
        if (remainOldSections.size() > 0) {
            for (CardItem oldCard : remainOldSections) {
                // Each card is looked up again by its current index, because earlier removals
                // shift the indices.
                removeCard(indexOfCard(oldCard));
                Logger.i("VodBaseSectionAdapter", "remove old section:" + oldCard);
            }
        }
        //second insert new section(not found in old section map)
        for (int i = 0; i < newSectionEntries.size(); ++i) {
            SectionEntry entry = newSectionEntries.get(i);
            if (entry.action == 0) {
                // A kept card sitting at the wrong index is removed and inserted again at i. With
                // old [B, A] and new [A, B], A moves from 1 to 0 at i=0, and B is already at 1
                // when i=1.
                if (!entry.section.equals(getCard(i))) {
                    int index = indexOfCard(entry.section);
                    CardItem keptCard = getCard(index);
                    removeCard(index);
                    insertCard(i, keptCard);
                }
                Logger.d("VodBaseSectionAdapter", "keep section:" + entry.section);
            } else {
                Logger.i("VodBaseSectionAdapter", "insertSection:" + entry.section);
                // Each insert uses its index in the new list, and kept sections are moved to
                // their index first. For example, old [A, B] and new [A, C, B] insert C at 1
                // and give [A, C, B].
                insertCard(i, entry.section);
            }
        }
        Logger.i("VodBaseSectionAdapter", "after update new size is:" + getCardCount());
    }

    /**
     * Holds one entry of the new list: its index there, the card, and whether it is kept (0) or
     * inserted (1).
     */
    private static class SectionEntry {
        private int position;
        private CardItem section;
        private int action;
    }

}
