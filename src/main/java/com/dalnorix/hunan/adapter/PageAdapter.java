/*
 * Shows a long item list one page at a time. The base adapter holds the full list, while this
 * subclass tracks a 1-based current page and a page count and maps each on-screen position into
 * the full list. setItems and addItems recompute the page count after every list change. getCount
 * and getItem answer only for the current page, and the navigation methods move the page and call
 * notifyDataSetChanged so the view redraws.
 */
package com.dalnorix.hunan.adapter;

import java.util.List;

    public abstract class PageAdapter<DoMain> extends CustomBaseAdapter<DoMain> {
    protected int pageSize;
    /**
     * 0 is used only when the list is empty, so getItem can tell there is nothing to show.
     */
    protected int currentPage = 1;     //下标从1开始
    protected int pageCount = 1;

    public PageAdapter(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void addItems(List<DoMain> items) {
        super.addItems(items);

        // Float division before ceil keeps the partial last page: 23 items with pageSize 10 gives
        // ceil(2.3) = 3 pages, where int division would give 2.
        pageCount = (int) Math.ceil(this.items.size() * 1.f / pageSize);
        if (this.items.size() == 0) {
            pageCount = 0;
            currentPage = 0;
        } else if (currentPage == 0) {
            currentPage = 1;
        }
    }

    @Override
    public int getCount() {
        int total = this.items.size();
        // A list that fits on one page reports its whole size, which also makes an empty list
        // report 0.
        if (total <= pageSize) {
            return total;
        } else if (currentPage < pageCount) {
            return pageSize;
        } else {
            //处理最后一页不满pageSize个的情况
            int ret = (total % pageSize);
            if (ret == 0) {
                ret = pageSize;
            }
            return ret;
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public Object getItem(int position){
        if (pageCount == 0 || currentPage == 0) {
            return null;
        }

        int trans_position = pagePosition2Position(position);
        return super.getItem(trans_position);
    }

    public int getPageCount(){
        return pageCount;
    }

    public boolean hasNextPage() {
        return currentPage < pageCount;
    }

    public boolean hasPreviousPage() {
        return currentPage > 1;
    }

    /**
     * 将当前页内的位置转换为整个列表中的位置
     */
    protected int pagePosition2Position(int pagePosition) {
        // Page 3 with pageSize 10 and position 2 gives (3 - 1) * 10 + 2 = 22.
        return (currentPage - 1) * pageSize + pagePosition;
    }

    public void setCurrentPage(int currentPage) {
        // A page past the last one is ignored and triggers no redraw.
        if (currentPage > pageCount) {
            return;
        }
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<DoMain> items) {
        super.setItems(items);

        pageCount = (int) Math.ceil(this.items.size() * 1.f / pageSize);
        if (this.items.size() == 0) {
            pageCount = 0;
            currentPage = 0;
        } else {
            // Unlike addItems, replacing the whole list always returns to the first page.
            currentPage = 1;
        }
    }

    public boolean toNextPage() {
        if (hasNextPage()) {
            currentPage++;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean toPreviousPage() {
        if (hasPreviousPage()) {
            currentPage--;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
