/*
 * Pages EPG items into a child list when it scrolls near either end, for data types 3 and 1 only;
 * any other type just logs. A section creates it with its card and data type, then passes it the
 * child list's adapter on each bind. onLoadNext reads the play index of the last loaded item and
 * asks VodEpgDataHelper for items from the next index. onLoadLast reads the first item's play
 * index and asks for the items before it. Each callback appends or prepends the result unless
 * every returned item is already in the list.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.DynamicAdapter;
import com.cyvenor.tv.vod.player.controllers.EpgDataModel;
import com.cyvenor.tv.vod.player.controllers.VodEpgDataHelper;

import java.util.List;

/*
 * 剧集/相关列表加载更多帮助类
 */
public class EpgLoadMoreHandler implements TvRecyclerView.LoadMoreListener {
    private static final String TAG = "EpgLoadMoreHandler";
    /**
     * Set only through setAdapter and only to a DynamicAdapter; until then both load methods stop
     * at their null check. The load callbacks read this field when they run, so they use whichever
     * adapter was set last.
     */
    DynamicAdapter adapter;
    /**
     * Holds the type passed to the constructor; the sections pass their module id. It picks both
     * the paging branch and the data set that VodEpgDataHelper loads.
     */
    private int dateType = -1;
    private CardItem container;

    public EpgLoadMoreHandler(CardItem container, int itemType) {
        this.container = container;
        dateType = itemType;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Other adapter types are ignored and the earlier adapter is kept, so this never clears
        // the field.
        if (adapter instanceof DynamicAdapter) {
            this.adapter = (DynamicAdapter) adapter;
        }
    }

    @Override
    public void onLoadNext() {
        if (dateType == 3 ||
                dateType == 1) {
            // Runs once: the do/while(false) lets each early exit use break.
            do {
                if (adapter == null || container == null) {
                    break;
                }
                // The last item's play index, not its list position, is used as the paging cursor.
                // For example, 20 loaded items whose last has play index 39 give lastIndex 39, so
                // the request starts at 40. An empty list gives 0, so the request starts at 1.
                final int lastIndex = getPlayIndexAt(adapter, adapter.getDataList().size() - 1);
                Logger.d(TAG, "onLoadNext -- lastIndex:" + lastIndex);
                final EpgDataModel dataModel = VodEpgDataHelper.INSTANCE.getEntry(dateType);
                // Stops when the cursor has reached the known total. With a total of 40 and
                // lastIndex 39, 40 <= 40, so no request is made. If no model exists yet, the
                // request is still sent.
                if (dataModel != null && dataModel.getTotalSize() <= lastIndex + 1) {
                    Logger.d(TAG, "onLoadNext but has no next.");
                    break;
                }
                VodEpgDataHelper.INSTANCE.loadEpgDataByType(container.getContext(), dateType, lastIndex + 1, true, new VodEpgDataHelper.EpgDataListener() {
                    @Override
                    public void onEpgLoaded(List<IVodEpgBaseItem> items) {
                        Logger.d(TAG, "onLoadNext finish !-- lastIndex:" + lastIndex);
                        if (items == null) {
                            return;
                        }
                        //数据已存在时不再重复追加
                        List<IVodEpgBaseItem> dataList = adapter.getDataList();
                        // containsAll relies on the items' equals. A repeated or overlapping
                        // response whose items are all present is dropped. A partly new batch is
                        // still appended in full.
                        if (dataList != null && dataList.containsAll(items)) {
                            return;
                        }
                        adapter.updateLoadingMore(items);
                    }
                });
            } while (false);
            return;
        } else {
            Logger.d(TAG, "don't need load next " + " !! mDateType : " + dateType);
        }
    }

    @Override
    public void onLoadLast() {
        if (dateType == 3 ||
                dateType == 1) {
            do {
                if (adapter == null || container == null) {
                    break;
                }
                // Without this check, an empty list would give a firstIndex of 0 and stop below
                // anyway. It also keeps getItemCount from being used with an empty adapter.
                if (adapter.getItemCount() <= 0) {
                    break;
                }
                final int firstIndex = getPlayIndexAt(adapter, 0);
                Logger.d(TAG, "onLoadLast -- firstIndex:" + firstIndex);
                // A first play index of 0 means the list already starts at the beginning.
                // getPlayIndexAt also returns 0 for a null item, which stops loading the same way.
                if (firstIndex <= 0) {
                    Logger.d(TAG, "onLoadLast but has no last.");
                    return;
                }
                // Passes firstIndex itself with the flag false. The helper works out the earlier
                // range from that cursor. Results go through updateLoadingMoreLast, so they are
                // added before the current items.
                VodEpgDataHelper.INSTANCE.loadEpgDataByType(container.getContext(), dateType, firstIndex, false, new VodEpgDataHelper.EpgDataListener() {
                    @Override
                    public void onEpgLoaded(List<IVodEpgBaseItem> items) {
                        Logger.d(TAG, "onLoadLast finish ! -- firstIndex:" + firstIndex);
                        if (items == null) {
                            return;
                        }
                        //数据已存在时不再重复追加
                        List<IVodEpgBaseItem> dataList = adapter.getDataList();
                        if (dataList != null && dataList.containsAll(items)) {
                            return;
                        }
                        adapter.updateLoadingMoreLast(items);
                    }
                });
            } while (false);
            return;
        } else {
            Logger.d(TAG, "don't need load last " + " !! mDateType : " + dateType);
        }
    }

    /**
     * Returns the play index of the item at pos. It returns 0 when pos is negative or past the
     * end, when the list is null, or when the item is null. Callers treat 0 as the start of the
     * series.
     */
    private int getPlayIndexAt(DynamicAdapter adapter, int pos) {
        List<IVodEpgBaseItem> list = adapter.getDataList();
        if (pos >= 0 && list != null && list.size() > pos) {
            IVodEpgBaseItem iVodEpgBaseItem = list.get(pos);
            if (iVodEpgBaseItem == null) {
                return 0;
            }
            return iVodEpgBaseItem.getPlayIndex();
        } else {
            return 0;
        }
    }
}
