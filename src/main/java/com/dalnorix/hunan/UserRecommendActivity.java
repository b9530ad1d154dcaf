/*
 * Shows a grid of user recommendations and keeps it current. onCreate builds the xul page and
 * shows a loading dialog. When rendering is ready, xulOnRenderIsReady sets the title, configures
 * the grid, requests the list once and starts a repeating refresh timer. The first-load listener
 * fills items and the grid, or shows the empty tip. Each timer tick fetches again and, only when
 * the id list differs from items, rebuilds the grid and restores selection to the item selected
 * before the fetch, falling back to its old position. items, view and oldFocusId are shared across
 * these paths.
 */
package com.dalnorix.hunan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.message.ScheduledTimerTask;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.UserRecommendView;
import com.dalnorix.sccms.api.SccmsApiGetUserRecommendTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

public class UserRecommendActivity extends BaseActivity{

	private final String TAG = UserRecommendActivity.class.getSimpleName();
	/**
	 * showView adds at most this many non-null items to the grid; any further ones are dropped.
	 */
	private static final int NUM_RECOMMEND = 100;
	private int posterHeight,posterWidth;
	private static final long DEFAULT_TIME = 1200;
	/**
	 * Grid position selected when the last refresh began; setFocus falls back to it when the
	 * selected item's id is no longer in the new list.
	 */
	private int oldFocusId;
	private Context mContext;
	
	private ScheduledTimerTask timerTask = null;
	/**
	 * The list that isEqual compares against: the first load appends to it and a changed refresh
	 * replaces it.
	 */
	private ArrayList<UserRecommendItem> items = new ArrayList<UserRecommendItem>();
	private UserRecommendView view;
	List<CollectListItem> list2 = new ArrayList<CollectListItem>();
	private ArrayList<UserRecommendItem> list = new ArrayList<UserRecommendItem>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext= this;
		initXul("UserRecommend", true);
		// Only the first-load listener dismisses this dialog, on every outcome.
		showLoaddingDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The only place the refresh timer is stopped; it is stopped before the base teardown
		// runs.
		stopCheckRefreshTask();//停止定时器
		super.onDestroy();
	}
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	  	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void xulOnRenderIsReady() {
		super.xulOnRenderIsReady();
		setContentView(R.layout.activity_media_recommend);
		XulView title = xulFindViewById("page_title_name");
		if(title != null){
			title.setAttr("text", ActivityAdapter.STR_MEDIA_RECOMMEND_TITLE);
			title.resetRender();
		}else{
			Logger.i(TAG, "error in get title");
		}
		// initViews must come first because the load listener and the refresh callback write to
		// view.
		initViews();
		initData();
		startCheckRefreshTask();
	}
	
	/**
	 * 初始化，获取用户推荐的数据
	 */
	private void initData() {
		// The reply goes to SccmsApiGetUserRecommendTaskListener, which handles only this first
		// load.
		ServerApiManager.i().APIGetUserRecommendRecord(new SccmsApiGetUserRecommendTaskListener());
	}

	private void initViews() {
		view = (UserRecommendView) this.findViewById(R.id.user_recommend_view);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(params);
		
		// Horizontal items get twice the poster width; square items keep the width but use a
		// shorter height from App.Operation(140).
		posterWidth = App.Operation(190);
		posterHeight = App.Operation(260);
		
		view.removeAllItems();
		view.setFocusable(true);
		// Left and right focus point back at the grid itself, so those keys keep focus inside it.
		view.setNextFocusLeftId(view.getId());
		view.setNextFocusRightId(view.getId());
		view.setHoroztalItemPicSize(posterWidth*2, posterHeight);
		view.setVerticalItemPicSize(posterWidth, posterHeight);
		view.setSquareItemPicSize(posterWidth, App.Operation(140));
		view.setViewGrid(5, 2);
		view.setViewOffset(App.Operation(53), App.Operation(115));
		view.setItemGrid(App.Operation(45), App.Operation(40), App.Operation(5));
		view.setItemPadding(App.Operation(20), App.Operation(5), App.Operation(20), App.Operation(10));
		view.requestFocus();
		view.setOnItemClickListener(new UserRecommendView.OnClickListener() {
			@Override
			public void onClick(int idx, Object item) {
				// Each item added by addItem carries its UserRecommendItem as data, so this cast
				// holds. Only the id and video type are passed on to the detail page.
				UserRecommendItem recommendItem = (UserRecommendItem) item;
				Intent intent = new Intent(UserRecommendActivity.this, DetailPageActivity.class);
				intent.putExtra("xulPageId", "DetailPage");
				intent.putExtra("xulData", "");
				MovieData data = new MovieData();
				data.videoId = recommendItem.id;
				data.videoType = recommendItem.video_type;
				intent.putExtra("movieData", data);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				
			}
		});
	}
	 
	private Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			Logger.i("start to refresh data!");
			// Ticks that arrive before initViews has set view are skipped.
			if(view != null){
				refreshView();	
			}
			
		}
	};

	private void refreshView() {
		// Position and item are captured before the request because the grid may be rebuilt in the
		// callback.
		int pos = view.getSelectedItem();
		final UserRecommendItem item = view.getItemDataById(pos);//刷新前选中的节目
		oldFocusId = pos;
		ServerApiManager.i().APIGetUserRecommendRecord(new SccmsApiGetUserRecommendTask.ISccmsApiGetUserRecommendTaskListener() {
			
			@Override
			public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
				Logger.i(TAG, "refreshView onError!");
			}
			
			@Override
			public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<UserRecommendItem> result) {
				if(result == null){
					Logger.i("refreshView null");
				}else{
					Logger.i(TAG, "refreshView onSuccess="+result.toString());
				
					// Rebuild only when the ids changed. Example: old [a,b,c] and new [a,c,b]
					// rebuilds; [A,b,c] and [a,b,c] count as equal, so nothing happens.
					boolean reflush = isEqual(result); 
					if(!reflush){  	
						view.removeAllItems();
						items.clear();
						items.addAll(result);
						Logger.i(TAG, "refreshView showView="+reflush);
						showView(result);
						// The saved item is located again by id; with nothing selected before, the
						// first cell is selected.
						if(item != null){  
							setFocus(item.id);
						}else{
							view.setFocusable(true);
							view.requestFocus(); 
							view.setSelectedItem(0);
						}
					}
				}
			}
		});
	}

	/**
	 * True only when both lists have the same size and the same ids in the same order, ignoring
	 * case. A null result counts as changed. The comparison is against items, which holds the list
	 * from the latest successful load that was shown.
	 */
	private boolean isEqual(ArrayList<UserRecommendItem> result){
		boolean ret = false;
		if(result == null){
			Logger.i(TAG, "refreshView item null");
		}else{
		if(result.size() == items.size()){
			int i;
			for(i=0;i<result.size();i++){
				if(!result.get(i).id.equalsIgnoreCase(items.get(i).id)){
					// Leaving early keeps i below the size, so ret stays false.
					break;
				}
			}
			if(i >= result.size()){
				ret = true;
			}
		}else{
			Logger.i(TAG, "refreshView items.size()="+items.size()+",result.size()="+result.size());
		}
		}
		return ret;
	}
	
	private class SccmsApiGetUserRecommendTaskListener implements SccmsApiGetUserRecommendTask.ISccmsApiGetUserRecommendTaskListener{

		@Override
		public void onError(ServerApiTaskInfo taskInfo,	ServerApiCommonError result) {
			showEmptyTip(true);
			dismissLoaddingDialog();
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo,
				ArrayList<UserRecommendItem> result) {  
			// A null reply shows the empty tip. A non-null reply is appended to items, which start
			// empty, so the first refresh compares against it; an empty list leaves items empty
			// and shows the tip.
			if(result == null){
				dismissLoaddingDialog();
				showEmptyTip(true);
			}else{ 
				dismissLoaddingDialog(); 
				items.addAll(result);	
				Logger.i(TAG, "onSuccess ="+result.toString());
				if(result!=null && result.size()>0){
					showView(result);  
				}else{
					showEmptyTip(true);
				}
			}
		}
		
	}

	public void showEmptyTip(boolean flag) {
		Logger.i(TAG, "showEmptyTip !!");
		// This local shadows the grid field; the grid is reached as this.view below.
		XulView view = xulFindViewById("page_details_empty_tips");
		if(view != null){
			Logger.i(TAG, "showEmptyTip block");
			view.setAttr("text", ActivityAdapter.STR_EMPTY_PAGE);
			// true shows the tip and hides the grid with GONE; false does the reverse.
			view.setStyle("display", flag ? "block" : "none");
			view.resetRender();
		}
		if(this.view != null){
			this.view.setVisibility(flag ? View.GONE : View.VISIBLE);
		}
	}
	
	private void showView(ArrayList<UserRecommendItem> result){
		
		if(result.size() == 0){//返回没有数据时，采用默认页面
			showEmptyTip(true);
		}else if(result != null && result.size()>0){
			int i = 0;
			// i counts only added items, so null entries do not use up one of the NUM_RECOMMEND
			// slots.
			for(UserRecommendItem item: result){
				if(item == null){
					continue;
				}
				if(i < NUM_RECOMMEND){
					addItem(item);
				}else{
					break;
				}
				i++;
			}
		}
	}
	
	private void addItem(final UserRecommendItem item){  
		if(item==null){
			return;
		}
		// Picture choice: square if img_s is set, otherwise vertical using img_v, then img_h; the
		// last branch still passes img_v.
		if(!TextUtils.isEmpty(item.img_s)){
			view.addSquareItem(item.name, item.img_s, item);
		}else if(!TextUtils.isEmpty(item.img_v)){
			view.addVerticalfItem(item.name, item.img_v, item,null, 0,0);
		}else if(!TextUtils.isEmpty(item.img_h)){
			view.addVerticalfItem(item.name, item.img_h, item,null, 0,0);  
		}else{
			view.addVerticalfItem(item.name, item.img_v, item,null, 0,0);  
		}
	}

	
	private void setFocus(final String focus_video_id){

		if(view == null || view.getItemCount()==0){
			return;
		}
		
		if(TextUtils.isEmpty(focus_video_id)){
			view.setFocusable(true);
			view.requestFocus(); 
			view.setSelectedItem(0);
		}else{
			// Matching uses exact, case-sensitive id equality, unlike isEqual, which ignores case.
			int newFocusId = view.findItemIdx(new UserRecommendView.ItemComparable() {
				@Override
				public boolean compare(Object item) {
					if (item instanceof UserRecommendItem) {
						UserRecommendItem ud = (UserRecommendItem) item;
						if (ud != null
								&& !TextUtils.isEmpty(ud.id)
								&& ud.id.equals(focus_video_id)) {
							return true;
						}
					}
					return false;
				}
			});
			// Example: old position 7, that item gone and 5 items left: -1 becomes 7, which is
			// clamped to 4. An old position of -1 becomes 0.
			newFocusId = newFocusId == -1 ? (oldFocusId) : newFocusId;
			if(newFocusId > view.getItemCount()-1){
				newFocusId = view.getItemCount()-1;
			}
			newFocusId = newFocusId < 0 ? 0 : newFocusId;
			view.requestFocus();
			view.setSelectedItem(newFocusId);
			Logger.i(TAG,"newFocusId="+newFocusId); 
		}
	}

	private void startCheckRefreshTask() { 
		// The timer is built once; later calls reuse it and call start again.
		if(timerTask == null){
			timerTask = new ScheduledTimerTask();	
			timerTask.setRunnable(refreshRunnable);
			timerTask.setScheduledTime(DEFAULT_TIME);
			// The first refresh comes a period after the first load; at once it raced the load and
			// the grid could show every item twice.
			timerTask.setInitialDelay(DEFAULT_TIME);
		}
		timerTask.start();//开启刷新定时器
	}
	private void stopCheckRefreshTask() {   
		if(timerTask != null){
			// The task object is kept, so a later startCheckRefreshTask starts the same one again.
			timerTask.stop();
		}
	}
	
}
