/*
 * Lays out a RecyclerView as a sequence of cards, where each CardItem fills one adapter row per
 * data entry plus an optional header row. addCard, insertCard and removeCard keep four parallel
 * lists in step: the owning card per row, the row's index inside its card, a stable id per row and
 * the row count per card. Binding and span lookups map a row back to its card through these lists.
 * Pending cards are parked aside rather than shown, and under the XDZJ flavor each card also gets
 * a running start position.
 */
package com.cyvenor.tv.sdk.templateview.adapter;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.AppUtils;

import java.util.ArrayList;

/**
 * 内容卡片
 */
public abstract class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owning card for every adapter row; a card with n rows appears n times in a row here.
     */
    private ArrayList<CardItem> items;
    private ArrayList<CardItem> pendingItems;
    /**
     * Row count of each card, in card order; summing the counts before a card gives that card's
     * first row.
     */
    private ArrayList<Integer> itemCounts;
    /**
     * Index of each row within its card, with the header row counted as 0.
     */
    private ArrayList<Integer> indexInCard;
    /**
     * Stable id of each row: data rows get consecutive non-negative ids across all cards, and
     * header rows get -(row index)-1, so the two kinds never collide.
     */
    private ArrayList<Integer> positionIds;
    /**
     * Start position the next appended card receives under the XDZJ flavor; counting begins at 1.
     */
    protected int nextPosition = 1;

    public CardAdapter() {
        items = new ArrayList<>();
        itemCounts = new ArrayList<>();
        indexInCard = new ArrayList<>();
        positionIds = new ArrayList<>();
        pendingItems = new ArrayList<>();
        // getItemId serves ids from positionIds, so the id scheme must stay consistent through
        // every insert and removal.
        setHasStableIds(true);
        nextPosition = 1;
    }

    /**
     * Appends a card at the end without notifying the RecyclerView. Example: in an empty adapter,
     * a card with no header and 3 data rows gets ids 0, 1, 2. A following card with a header and 2
     * data rows then gets header id -4 (row 3) and data ids 3, 4.
     */
    public void addCard(CardItem card) {
        card.setAdapter(this);
        // A pending card is held for a later insertCard and gets no rows yet.
        if (card.isPending()) {
            pendingItems.add(card);
            return;
        }
        int totalCount = card.getTotalCount();
        // Id of the last existing row, or -1 so that the first data row gets id 0.
        int positionId = -1;
        int positionIdsSize = positionIds.size();
        if (positionIdsSize > 0) {
            positionId = positionIds.get(positionIdsSize - 1);
        }
        if ("XDZJ".equals(AppUtils.getFlavor())) {
            card.setStartPosition(nextPosition);
            nextPosition += card.getSlotCount();
        }
        for (int i = 0; i < totalCount; i++) {
            items.add(card);
            indexInCard.add(i);
            if (card.hasHeader() && i == 0) {
                positionIds.add(-positionIdsSize - 1);
            } else {
                positionIds.add(positionId + i + (card.hasHeader() ? 0 : 1));
            }
        }
        itemCounts.add(totalCount);
    }

    /**
     * Finds the card's first row by summing the row counts before it. Returns null for an
     * out-of-range index, or for a card whose rows would start past the end of the list.
     */
    public CardItem getCard(int cardIndex) {
        if (cardIndex < 0 || cardIndex >= itemCounts.size()) {
            return null;
        }
        int offset = 0;
        for (int i = 0; i < cardIndex; i++) {
            offset += itemCounts.get(i);
        }
        return offset >= items.size() ? null : items.get(offset);
    }

    /**
     * Removes every row of one card, then renumbers the later ids: header ids rise by the removed
     * row count, and data ids drop by the card's data-row count. For example, removing a 3-row
     * card that has a header lowers later data ids by 2.
     */
    public void removeCard(int cardIndex) {
        if (cardIndex < 0 || cardIndex >= itemCounts.size()) {
            return;
        }
        int offset = 0;
        for (int i = 0; i < cardIndex; i++) {
            offset += itemCounts.get(i);
        }
        int count = itemCounts.get(cardIndex);
        int end = offset + count;
        // Read before the rows are removed, because afterwards the row at offset belongs to the
        // next card.
        CardItem card = getItemAt(offset);

        for (int i = offset; i < end; i++) {
            // Removing at the same offset on each pass pulls the card's next row into that slot.
            items.remove(offset);
            indexInCard.remove(offset);
            positionIds.remove(offset);
        }
        int delta = -count;
        if (card != null && card.hasHeader()) {
            delta++;
        }
        shiftPositionIds(offset, -count, delta);
        itemCounts.remove(cardIndex);
        if ("XDZJ".equals(AppUtils.getFlavor())) {
            // After removal, offset is the first row of the card that followed, so start positions
            // are recomputed from there.
            updateStartPositions(offset, cardIndex);
        }
        // A restorable card is kept as pending so insertCard can bring it back later.
        if (card != null && card.isRestorable()) {
            card.setPending(true);
            pendingItems.add(card);
        }
        // Rows from offset onward now carry shifted ids and start positions, so they are marked
        // changed with an empty payload before the removal itself is reported.
        notifyItemRangeChanged(offset, items.size() - offset, "");
        notifyItemRangeRemoved(offset, end - offset);
    }

    /**
     * Inserts a card before the card index chosen by findInsertIndex, then shifts later ids:
     * header ids move down by the added row count, and data ids move up by the card's data-row
     * count. A null card or a negative position is ignored.
     */
    public void insertCard(int position, CardItem card) {
        if (card == null || position < 0) return;
        card.setAdapter(this);
        if (card.isRestorable() && card.isPending()) {
            card.setPending(false);
            pendingItems.remove(card);
        }
        // Turns the requested position into a card index that respects the insertPosition of cards
        // already present.
        position = findInsertIndex(position);
        int positionId = -1;
        int offset = 0;
        for (int i = 0; i < position; i++) {
            offset += itemCounts.get(i);
        }
        int count = card.getTotalCount();
        // New data ids continue from the id of the row just before the insertion point, or from -1
        // at the front.
        if (offset > 0 && offset <= positionIds.size()) {
            positionId = positionIds.get(offset - 1);
        }
        for (int i = 0; i < count; i++) {
            items.add(i + offset, card);
            indexInCard.add(i + offset, i);
            if (card.hasHeader() && i == 0) {
                positionIds.add(offset, -offset - 1);
            } else {
                positionIds.add(i + offset, positionId + i + (card.hasHeader() ? 0 : 1));
            }
        }
        shiftPositionIds(offset + count, count, card.hasHeader() ? count - 1 : count);
        itemCounts.add(position, count);
        if ("XDZJ".equals(AppUtils.getFlavor())) {
            updateStartPositions(offset, position);
        }
        notifyItemRangeChanged(offset, items.size() - offset, "");
        notifyItemRangeInserted(offset, count);
    }

    /**
     * Treats the request as a card index and walks the cards in order, stopping at the first card
     * whose insertPosition is at least the request. Each earlier card with a non-negative
     * insertPosition moves the result to just after it. Example: insertPositions [-1, 0, 2, -1]
     * with request 1 give index 2. The result is capped at the card count.
     */
    private int findInsertIndex(int insertPosition) {
        int index = insertPosition;
        int position = 0;
        int count = getCardCount();
        for (int i = 0; i < count; i++) {
            // The row at position is the first row of card i.
            CardItem item = items.get(position);
            if (item.getInsertPosition() >= insertPosition) {
                break;
            }
            if (item.getInsertPosition() >= 0) {
                index = i + 1;
            }
            position += itemCounts.get(i);
        }
        return Math.min(index, itemCounts.size());
    }

    /**
     * Recomputes start positions from card index insertPosition, whose first row is index, to the
     * end. Each card starts where the previous card's start plus its slot count ends, and the
     * final value becomes nextPosition. Example: a card at 1 with 4 slots, then one with 3 slots,
     * gives starts 1 and 5 and nextPosition 8.
     */
    private void updateStartPositions(int index, int insertPosition) {
        int startPosition = 1;
        if (index > 0) {
            startPosition = items.get(index - 1).getStartPosition() + items.get(index - 1).getSlotCount();
        }
        for (int i = insertPosition; i < itemCounts.size(); i++) {
            int n = itemCounts.get(i);
            int slotCount = 0;
            // Every row of a card holds the same object, so all of them get the same start, and
            // slotCount ends as that card's count; a card with no rows adds 0.
            for (int j = index; j < index + n; j++) {
                CardItem item = items.get(j);
                item.setStartPosition(startPosition);
                slotCount = item.getSlotCount();
            }
            startPosition += slotCount;
            index += n;
        }
        nextPosition = startPosition;
    }

    /**
     * From indexStart to the end, negative header ids have negative subtracted and all other ids
     * have positive added.
     */
    private void shiftPositionIds(int indexStart, int negative, int positive) {
        int size = positionIds.size();
        for (int i = indexStart; i < size; i++) {
            int id = positionIds.get(i);
            if (id < 0) {
                positionIds.set(i, id - negative);
            } else {
                positionIds.set(i, id + positive);
            }
        }
    }

    public void refresh() {
        reset(true);
    }

    /**
     * Releases every card, including pending ones, empties the lists and restarts start positions
     * at 1. Passing false leaves the RecyclerView notification to the caller.
     */
    public void reset(boolean notifyChange) {
        clearItems();
        nextPosition = 1;
        if (notifyChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows go to onViewHolderAttached; data rows are bound with their index counted
        // without the header.
        CardItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        //不使用card的第一个占位符
        if (item.hasHeader() && isHeaderPosition(position)) {
            item.onViewHolderAttached(holder);
        } else {
            item.bindViewHolder(holder, getIndexInCard(position));
        }
    }

    public abstract int getSpanCount();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position falls back to the position itself as the id.
        if (position < 0 || position >= positionIds.size()) {
            return position;
        }
        return positionIds.get(position);
    }

    /**
     * Returns the number of spans a row takes: a header spans the full getSpanCount, a data row
     * asks its card's getRowOffset using its header-free index, and a row with no card gets 0.
     */
    public int getItemViewType2(int position) {
        CardItem item = getItemAt(position);
        if (item == null) {
            return 0;
        }
        if (item.hasHeader() && isHeaderPosition(position)) {
            return getSpanCount();
        }
        return item.getRowOffset(getSpanCount(), getIndexInCard(position));
    }

    /**
     * A row is a header when it is the first row of a card that has one: either row 0, or a row
     * equal to the running sum of the earlier cards' row counts. The loop stops as soon as the sum
     * passes the position.
     */
    public boolean isHeaderPosition(int position) {
        int i = 0, itemCount = itemCounts.size(), sum = 0;
        CardItem item = getItemAt(position);
        if (item == null) {
            return false;
        }
        if (position == 0 && item.hasHeader()) {
            return true;
        }
        while (i < itemCount) {
            sum += itemCounts.get(i);
            if (sum == position && item.hasHeader()) {
                return true;
            }
            if (sum > position) {
                return false;
            }
            i++;
        }

        return false;
    }

    public CardItem getItemAt(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    /**
     * The header row gives -1 and the first data row gives 0; out-of-range positions also give -1.
     */
    public int getIndexInCard(int position) {
        if (position < 0 || position >= indexInCard.size()) {
            return -1;
        }

        CardItem item = getItemAt(position);
        if (item == null) {
            return -1;
        }
        return indexInCard.get(position) - (item.hasHeader() ? 1 : 0);
    }

    /**
     * Compares only the first row of each card, by identity, and returns that card's index, or -1
     * if no card matches.
     */
    public int indexOfCard(CardItem card) {
        if (card == null) {
            return -1;
        }

        int itemCount = itemCounts.size();
        int size = items.size();
        int itemIndex = 0;
        int i = 0;
        while (i < itemCount && itemIndex < size) {
            if (items.get(itemIndex) == card) {
                return i;
            }
            itemIndex += itemCounts.get(i);
            i++;
        }
        return -1;
    }

    /**
     * 获取Adapter中该元素的ItemCount对应位置
     */
    public int findPosition(CardItem item) {
        if (item != null && items != null) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (item == items.get(i)) {
                    return item.hasHeader() ? i + 1 : i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取卡片数量（非itemCount）
     */
    public int getCardCount() {
        return itemCounts.size();
    }

    public void clear() {
        clearItems();
    }

    protected void clearItems() {
        CardItem card;
        // Indices beyond the card count make getCard return null, so each shown card is released
        // exactly once.
        for (int i = 0; i < items.size(); i++) {
            card = getCard(i);
            if (card != null) {
                card.release();
            }
        }
        for (CardItem item : pendingItems) {
            if (item != null) {
                item.release();
            }
        }
        // The lists are emptied only after the release loop, because getCard reads them.
        items.clear();
        positionIds.clear();
        indexInCard.clear();
        itemCounts.clear();
        pendingItems.clear();
    }
}
