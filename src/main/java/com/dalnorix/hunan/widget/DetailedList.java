/*
 * GridView of episode entries that pages its data ten items at a time through the inner
 * EpisodesListAdapter, with a gray, fake-bold text view set as its empty view. pageNext and
 * pagePrevious move the adapter one page only when such a page exists. setItems recomputes the
 * page count and resets to page one. Within a page, the adapter lists items top to bottom down its
 * five columns, and position2Index turns each row-by-row grid position into an index in the whole
 * list.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnorix.core.domain.VideoIndex;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.adapter.CustomBaseAdapter;

import java.util.List;

public class DetailedList extends GridView 
{
	private EpisodesListAdapter adapter;
	private TextView emptyView;
	private Context mContext;
	
	public DetailedList(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}
	
	public DetailedList(Context context,AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initViews();
	}
	
	public DetailedList(Context context,AttributeSet attr,int defStyle) {
		super(context, attr,defStyle);
		this.mContext = context;
		initViews();
	}
	
	private void initViews() {
		emptyView = new TextView(mContext);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.Operation(24));
		emptyView.setTextColor(Color.GRAY);
		TextPaint tp = emptyView.getPaint();
		tp.setFakeBoldText(true);
		emptyView.setShadowLayer(0.3f, 3, 3, Color.BLACK);
		this.setEmptyView(emptyView);
		
		adapter = new EpisodesListAdapter();
	}
	
	public void pageNext() {
		if (adapter.hasNextPage()) {
			adapter.toNextPage();
		}
	}
	
	public void pagePrevious() {
		if (adapter.hasPreviousPage()) {
			adapter.toPreviousPage();
		}
	}
	
	public void setEmptyMsg(String msg) {
		emptyView.setText(msg);
	}
	
	public void setItems(List<VideoIndex> items) {
		this.adapter.setItems(items);
	}
	
	public void setOnItemClickListener() {
		
	}
	
	class EpisodesListAdapter extends CustomBaseAdapter<VideoIndex> {
		
		/**
		 * The current page number, counting from 1. It is 0 only before a list is set or after a
		 * null list.
		 */
		private int currentPage = 0;
		
		private int pageCount = 0;
		
		private int pageSize = 10;
		
		private int cloumsNum = 5;
		
		/**
		 * 转换视图中的索引转换为列表项的实际索引
		 * @param position 视图索引
		 * @return 数据索引
		 */
		private int position2Index(int position) {
			if (position%cloumsNum == 0) {
				return position/cloumsNum + ((currentPage-1)*pageSize);
			}else {
				return (position/cloumsNum)
						+(position%cloumsNum)*(int)Math.ceil(getCount()*1.0f/cloumsNum)
						+((currentPage-1)*pageSize);
			}
		}
		
		@Override
		public int getCount() {
			// With no pages, the whole list size is returned. Otherwise every page before the last
			// holds pageSize items. For example, 23 items give 10, 10, then 23 % 10 = 3, while 20
			// items end with a full page of 10.
			if (pageCount < 1) {
				return items.size();
			}else {
				if (currentPage < pageCount) {
					return pageSize;
				}else {
					int result = items.size()%pageSize;
					return (result == 0)?pageSize:result;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			// The result is an index into the whole list, not into the page. For example, page 2
			// position 0 gives item 10.
			int index = position2Index(position);
			return items.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			int index = position2Index(position);
			
			return null;
		}
		
		public boolean hasNextPage() {
			return currentPage < pageCount;
		}
		
		public boolean hasPreviousPage() {
			return currentPage > 1;
		}
		
		@Override
		public void setItems(List<VideoIndex> item) {
			
			// Rounds up. For example, 23 items give 3 pages and 20 give 2. An empty list gives 0,
			// which leaves getCount on its first branch and hasNextPage false.
			if (item != null) {
				pageCount = (int)Math.ceil(item.size()*1.0f/pageSize);
				Logger.i("DetaiedList",
						"setItems["+item.size()+"]"
						+" pageCount:"+pageCount
						+ ",getCount:"+getCount());
				currentPage = 1;
			}else {
				// A null list clears all paging, so both page checks return false.
				currentPage = 0;
				pageCount = 0;
			}
			super.setItems(item);
		}
		
		public void toNextPage() {
			if (hasNextPage()) {
				// notifyDataSetChanged makes the grid read getCount and getItem again for the new
				// page.
				currentPage++;
				notifyDataSetChanged();
			}
		}
		
		public void toPreviousPage() {
			if (hasPreviousPage()) {
				currentPage--;
				notifyDataSetChanged();
			}
		}
	}
}
