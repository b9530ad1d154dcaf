/*
 * A scrolling list view of live channels. It holds a row view and an adapter: the adapter binds
 * each ChannelItemInfoV2 to a row showing a zero-padded number and the channel name, and
 * highlights the row at its stored selection index. The row redraws its highlight whenever its
 * clicked flag or the view system's selected state changes.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.hunan.R;

import java.util.ArrayList;

public class LiveChannelListView extends ListView {

	public LiveChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public LiveChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LiveChannelListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setVerticalScrollBarEnabled(true);
	}

	/**
	 * A list row; initViews must run before the setters, because they write straight into the
	 * inflated text views.
	 */
	public static class ChannelItemView extends LinearLayout {
		private TextView txtSerialNumber;
		private TextView txtName;

		private String serialNumber;
		private String name;
		private boolean clicked;

		private void initViews() {
			LayoutInflater.from(getContext()).inflate(R.layout.live_channel_list_item, this);
			txtSerialNumber = (TextView) findViewById(R.id.live_channel_list_item_no);
			txtName = (TextView) findViewById(R.id.live_channel_list_item_name);
		}

		public String getSerialNumber() {
			return serialNumber;
		}

		public void setSerialNumber(String no) {
			this.serialNumber = no;
			txtSerialNumber.setText(no);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
			txtName.setText(name);
		}

		public boolean isClicked() {
			return clicked;
		}

		public void setClicked(boolean clicked) {
			this.clicked = clicked;
			refreshState();
		}
		
		/**
		 * The blue highlight shows only while the row is clicked and the view system has not
		 * selected it; in every other case the background is cleared to transparent.
		 */
		private void refreshState(){
			if(isClicked() && !isSelected()){
				this.setBackgroundColor(0xff426ab3);
			}else{
				this.setBackgroundColor(0x00000000);
			}
		}
		
		public ChannelItemView(Context context) {
			super(context);
			initViews();
		}
		
		/**
		 * Re-runs refreshState so the highlight follows selection changes as well as clicks.
		 */
		@Override
		public void setSelected(boolean selected){
			super.setSelected(selected);
			refreshState();
		}

	}
	
	public static class ChannelListAdapter extends BaseAdapter{
		
		private ArrayList<ChannelItemInfoV2> channelList;
		
		public void setChannelList(ArrayList<ChannelItemInfoV2> channelList){
			this.channelList = channelList;
		}
		
		@Override
		public int getCount() {
			return this.channelList == null ? 0 : this.channelList.size();
		}

		/**
		 * Defaults to 0, so the first row is highlighted until setSelectItem is called.
		 */
		public int mSelection;
		
		@Override
		public Object getItem(int position) {
			if (this.channelList == null || position < 0 || this.channelList.size() <= position)
				return null;
			return this.channelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelItemView itemView;
			if(convertView == null){
				itemView = new ChannelItemView(parent.getContext());	
			}else{
				itemView = (ChannelItemView) convertView;
			}
			String serialNumber = buildChannelNum(this.channelList.get(position).channelNum);
			itemView.setSerialNumber(serialNumber);
			itemView.setName(this.channelList.get(position).name);
			// Passes false to every row except the one at mSelection, so reused rows drop any old
			// highlight.
			itemView.setClicked(mSelection == position);
			return itemView;
		}

		/**
		 * Notifies the list so every visible row is rebound and only the new row stays
		 * highlighted.
		 */
		public void setSelectItem(int selection) {
			mSelection = selection;
			notifyDataSetChanged();
		}
		
		// 频道号不足三位时补零
		private String buildChannelNum(int srcNum){
			String num = "";
			// For example, 7 becomes "007", 42 becomes "042", and 123 or 1000 are kept as they
			// are.
			if (srcNum < 10){
				num = "00"+srcNum;
			}else if(srcNum < 100){
				num = "0"+srcNum;
			}else{
				num = String.valueOf(srcNum);
			}
			return num;
		}

	}

}
