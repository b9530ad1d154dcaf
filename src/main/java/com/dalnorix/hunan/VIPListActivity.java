/*
 * Shows a paged poster grid of films tied to one label, sorted newest first, with two tabs that
 * re-request the same label sorted by "time" or "click". Setup runs in xulOnRenderIsReady, and
 * initData then picks a path from the intent. For an actor name it searches by pinyin initials,
 * resolves a labelId and requests the label list. For an "actor" extra it uses the given labelID
 * directly, and otherwise it queues an ApiTask whose parsed result reaches mHandler and
 * gridAdapter. MISccmsApiGetFilmListByLabelTaskListener fills movieListView and sets
 * currentItemCount and maxPage, which updateResultInfo reads for the page counter.
 */
package com.dalnorix.hunan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.domain.VideoRoleList;
import com.dalnorix.core.epgapi.params.GetVipListParams1;
import com.dalnorix.core.parser.sax.GetFilmItemSAXParser;
import com.dalnorix.core.service.DownLoadService;
import com.dalnorix.core.statistics.collectors.N600ReportManager;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.PinYinUtil;
import com.dalnorix.hunan.domain.MovieAdapter;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.CommonUiTools;
import com.dalnorix.hunan.uilogic.FilmItemPicProcessor;
import com.dalnorix.hunan.widget.CommDialog;
import com.dalnorix.hunan.widget.FilmListView;
import com.dalnorix.hunan.widget.MoviePlayBill;
import com.dalnorix.hunan.widget.PlayBill;
import com.dalnorix.hunan.widget.SitcomPoster;
import com.dalnorix.sccms.api.SccmsApiGetFilmListByLabelTask;
import com.dalnorix.sccms.api.SccmsApiSearchActorsAndDirectorsByPinyinTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

public class VIPListActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
	private static final String TAG = "VIPListActivity";
	private DownLoadService mDownLoadService;
	private FilmListView movieListView;
	private TextView txtCount;
	private TextView tv_new;
	private TextView tv_hot;
	private View selectitem;
	private int type = 0; // 0: MoviePlayBill, 1: SitcomPoster
	private boolean pagein = false; // 添加过一次数据
	/**
	 * Pre-incremented in addFilmItemTask, so each queued task gets its own message number: 101,
	 * then 102, and so on.
	 */
	private int MSG_AUTO_INCREMENT = 100;
	private int currentItemCount = 0;
	/**
	 * Twelve items per page, matching the two cursor lines per page that updateResultInfo assumes,
	 * with six items per line from the 6, 2 grid.
	 */
	private int onePageSize = 12;

	/**
	 * Label that both tabs re-request; labelId below is only scratch space for the search result.
	 */
	private String labelID;
	private String actorName;
	private String labelId;
	private String actorCnName;
	/**
	 * True while a request started by the actor search is pending, so its failure shows the empty
	 * tip but no failure dialog.
	 */
	private boolean isIntent;
	private int maxPage;

	private int posterWidth = 0;
	private int posterHeight = 0;

	private String str_tips = "提示";
	private String str_load_failed = "加载失败，请稍后再试。";
	private String str_pageInfoFormat = "%s页    ";
	private String str_resultInfoFormat = "共%s个结果";
	private String str_loading = "加载中...";
	private String str_new = "最新";
	private String str_hot = "最热";

	public boolean isActivityAutoFinish() {
		return true;
	}

	/**
	 * Shows the loading dialog and marks the clicked tab as selectitem. It resets the other tab's
	 * background and repaints the clicked one as focused, then asks for up to 400 items from
	 * offset 0 of labelID.
	 */
	public void onClick(View v) {
		showLoaddingDialog();
		if (v == tv_new) {
			movieListView.setNextFocusUpId(tv_hot.getId());
			selectitem = v;
			tv_hot.setBackgroundResource(R.drawable.vip_list_btn_normal);
			onFocusChange(tv_new, true);
			ServerApiManager.i().APIGetFilmListByLabel(labelID, 0, 0, 400, "time", new MISccmsApiGetFilmListByLabelTaskListener());
		} else if (v == tv_hot) {
			movieListView.setNextFocusUpId(tv_new.getId());
			selectitem = v;
			tv_new.setBackgroundResource(R.drawable.vip_list_btn_normal);
			onFocusChange(tv_hot, true);
			ServerApiManager.i().APIGetFilmListByLabel(labelID, 0, 0, 400, "click", new MISccmsApiGetFilmListByLabelTaskListener());
		}

	}

	/**
	 * Once showDialog has shown a dialog this is true, and later calls do nothing until initData
	 * or a search success sets it back to false.
	 */
	private boolean isShowDialog;
	/**
	 * Turns the pinyin search for actorCnName into a label id and then requests that label's
	 * films.
	 */
	class MIISccmsApiSearchActorsAndDirectorsByPinyinTaskListener implements SccmsApiSearchActorsAndDirectorsByPinyinTask.ISccmsApiSearchActorsAndDirectorsByPinyinTaskListener {

		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Log.e(TAG, " MISccmsApiSearchActorsAndDirectorsByPinyinTaskListener  error : " + error +  ", taskInfo : " + taskInfo);
			dismissLoaddingDialog();
			showEmptyTip(true);
			movieListView.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, VideoRoleList result) {
			// Starts empty, so if no actor or director matches the name, the film request goes out
			// with an empty label.
			labelId = "";
			if(result.actorList != null){
				// Keeps the last actor whose name equals actorCnName exactly and who has a label.
				for (int i = 0; i < result.actorList.size(); i++) {   //得到姓名相同并且含有labelId的演员
					if (result.actorList.get(i).hasLabel != 0 && result.actorList.get(i).name.equals(actorCnName)) {
						labelId = result.actorList.get(i).labelID;
					}
				}
			}
			// For a labelled director who shares the searched name with an actor, labelId becomes
			// both ids joined by a comma; for example, actor label "11" and director label "22"
			// give "11,22". If no actor shares the name and the director's name matches, the
			// director's id alone is used.
			if(result.directorList != null){
				for (int j = 0; j < result.directorList.size(); j++) {
					if(result.directorList.get(j).hasLabel != 0){
						boolean isNameEqual = false;
						// 同时既是导演也是演员
						if (result.actorList != null) {
							for (int k = 0; k < result.actorList.size(); k++) {
								if (result.actorList.get(k).name
										.equals(result.directorList.get(j).name)
										&& result.actorList.get(k).name
												.equals(actorCnName)) {
									isNameEqual = true;
									// 获取演员的labelId
									labelId = result.actorList.get(k).labelID;
									// 获取导演的labelId
									labelId = labelId + ","
											+ result.directorList.get(j).labelID;
								}
							}
						}
						if (!isNameEqual
								&& result.directorList.get(j).name
										.equals(actorCnName)) {
							// 获取导演的labelId
							labelId = result.directorList.get(j).labelID;
						}
					}
				}
			}
			isShowDialog = false;
			mDownLoadService = App.getInstance().getTaskService();
			Log.e(TAG, "labelId : " + labelId);
			// actorName is set in initData before the search starts, so on this path it is not
			// null here.
			if (actorName != null) {
				setTitleInfo(actorCnName, "");
				isIntent = true;
				// Copied into labelID so the new and hot tabs query the same label.
				labelID = labelId;
				ServerApiManager.i().APIGetFilmListByLabel(labelId, 0, 0, 400,
						"time",
						new MISccmsApiGetFilmListByLabelTaskListener());
			}
		}
	}

	class MISccmsApiGetFilmListByLabelTaskListener implements
			SccmsApiGetFilmListByLabelTask.ISccmsApiGetFilmListByLabelTaskListener {

		/**
		 * Clears pagein, hides the grid and shows the empty tip. The failure dialog appears only
		 * when the request did not come from the actor search.
		 */
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "MISccmsApiGetFilmListByLabelTaskListener onError error:" + error);
			pagein = false;
			dismissLoaddingDialog();
			showEmptyTip(true);
			movieListView.setVisibility(View.GONE);
			if(!isIntent){
				showDialog(str_load_failed);
			}
			isIntent = false;
		}

		public void onSuccess(ServerApiTaskInfo taskInfo, FilmItem result) {
			Logger.i(TAG, "MISccmsApiGetFilmListByLabelTaskListener onSuccess result:" + result);
			isIntent = false;
			dismissLoaddingDialog();
			// The count is the size of the returned list, not a server total; with the 400-item
			// limit it is at most 400.
			currentItemCount  = result.filmList.size();
			if(currentItemCount  == 0){
				pagein = false;
				showEmptyTip(true);
				movieListView.setVisibility(View.GONE);
			}else{
				showEmptyTip(false);
				movieListView.setVisibility(View.VISIBLE);
			}
			// Old posters are removed first, so a tab switch replaces the grid instead of
			// appending to it.
			movieListView.removeAllItems();
			for (FilmListItem item : result.filmList) {
				int vpos;
				if(AppFuncCfg.FUNCTION_USE_COMPRESSED_POSTER){
					// An empty URL is passed through unchanged, because the split below needs a
					// "/" to cut at.
					if(TextUtils.isEmpty(item.small_img_url)){
						vpos = movieListView.addItem(item.film_name, item.small_img_url, item);
					}else{
						// Puts a size folder before the file name. With posterWidth 145 and
						// posterHeight 200, "a/b.jpg" becomes "a/145x200/b.jpg", and uiStyle 3, 5
						// or 6 gives "a/145x100/b.jpg".
						int k = item.small_img_url.lastIndexOf("/");
						String urlStart = item.small_img_url.substring(0, k);
						String urlEnd = item.small_img_url.substring(k, item.small_img_url.length());
						int h = posterHeight;
						// 这些样式使用半高海报
						switch (item.uiStyle){
						case 5:
						case 6:
						case 3:
							h = h / 2;
							break;
						default:
							break;
						}
						String path = urlStart + "/" + posterWidth + "x" + h+ urlEnd;
						vpos = movieListView.addItem(item.film_name, path, item);
					}
				}else{
					vpos = movieListView.addItem(item.film_name, item.small_img_url, item);
				}
				// The corner badge is either a local bitmap from CommonUiTools or an image URL,
				// drawn with the same scaled -4, -2 offset.
				if(!AppFuncCfg.enableNewCorner()){
					Bitmap cover = CommonUiTools.getFlagBimtap(VIPListActivity.this, item);
					if (cover != null) {
						movieListView.setItemCover(vpos,cover,App.Operation(-4), App.Operation(-2));
					}
				}else{
					if(!TextUtils.isEmpty(item.corner_mark_img_url)){
						movieListView.setItemCoverUrl(vpos, item.corner_mark_img_url, App.Operation(-4), App.Operation(-2));		
					}
				}
				
			}
			// Only the first successful load moves focus into the grid; later loads from tab
			// clicks leave focus on the tab.
			if (!isLoadSuccess) {
				movieListView.requestFocus();//item 获取焦点
			}
			isLoadSuccess = true;
			// Rounds up to whole pages: 25 items give 25/12 ≈ 2.08, so 3 pages; 0 items give 0,
			// and updateResultInfo then shows empty text.
			maxPage = (int) Math.ceil(currentItemCount * 1.0f / onePageSize);
			updateResultInfo();
		}

	}

	public static final int[] PAGE_SIZE = new int[]{21 * 4, 15 * 4};

	private boolean isLoadSuccess;
	/**
	 * Builds a request from item_id with the fixed arguments "0" and "20", parses the response
	 * with the SAX film parser and delivers it to mHandler. mDownLoadService must already be set.
	 */
	private void addFilmItemTask(String item_id, String start_index) {
		GetVipListParams1 params = new GetVipListParams1(item_id, "0", "20");
		GetFilmItemSAXParser getFilmItemSAXParser = new GetFilmItemSAXParser();
		ApiTask task = new ApiTask();
		task.setApi(params);
		task.setParser(getFilmItemSAXParser);
		task.setHandler(mHandler);
		task.setMessageNumber(++MSG_AUTO_INCREMENT);
		mDownLoadService.addTask(task);
	}

	/**
	 * Actor path: the intent must carry cmdstring "actorinfo" and a non-empty name. Otherwise an
	 * "actor" extra selects the direct label request, and with neither the item_id task is queued.
	 */
	private void initData(Intent intent) {
		actorCnName = "";
		if(!TextUtils.isEmpty(intent.getStringExtra("name")) && "actorinfo".equals(intent.getStringExtra("cmdstring"))){
			actorCnName = intent.getStringExtra("name");
			// Uses the pinyin initials of the Chinese name; if trimming leaves nothing, no search
			// runs and the empty tip is shown.
			actorName = PinYinUtil.getFirstSpell(actorCnName);
			actorName = actorName.trim();
			if(actorName.length()==0){
				dismissLoaddingDialog();
				showEmptyTip(true);
				movieListView.setVisibility(View.GONE);
			}else{
				ServerApiManager.i().APISearchActorsAndDirectorsByPinyin(actorName, new MIISccmsApiSearchActorsAndDirectorsByPinyinTaskListener());
			}
		}else{
			isShowDialog = false;
			String intent2 = intent.getStringExtra("actor");
			mDownLoadService = App.getInstance().getTaskService();
			if (intent2 != null) {
				setTitleInfo(intent2, "");
				labelID = intent.getStringExtra("labelID");
				ServerApiManager.i().APIGetFilmListByLabel(labelID, 0, 0, 400, "time", new MISccmsApiGetFilmListByLabelTaskListener());
			} else {
				addFilmItemTask(intent.getStringExtra("item_id"), "0");
			}
		}
	}

	/**
	 * All sizes go through App.Operation or OperationHeight, so the 145 by 200 poster and other
	 * figures are scaled values. The new tab starts as the selected one.
	 */
	private void initViews() {
		findViewById(R.id.view_space).getLayoutParams().height = App.OperationHeight(25); //上下空格
		posterWidth = App.Operation(145);
		posterHeight = App.Operation(200);
		movieListView = (FilmListView) findViewById(R.id.gv_moive_list);
		movieListView.setTextSize(App.Operation(23));
		UITools.setViewMargin(findViewById(R.id.vip_content), App.Operation(30), 0, App.Operation(30),0);
		UITools.setViewMargin(findViewById(R.id.vip_head), App.Operation(15), App.Operation(10), 0, 0);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_new.setSingleLine(true);
		tv_new.setText(str_new);
		tv_new.setTextColor(Color.WHITE);
		tv_new.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		tv_new.setShadowLayer(3, 1, 1, Color.BLACK);
		tv_new.setOnFocusChangeListener(this);
		tv_new.setOnClickListener(this);
		// Pointing up-focus at the tab itself keeps the up key from moving focus off the tab row.
		tv_new.setNextFocusUpId(tv_new.getId());
		tv_new.getLayoutParams().width = App.Operation(70);
		tv_new.getLayoutParams().height = App.Operation(42);
		tv_new.setBackgroundResource(R.drawable.vip_list_btn_selected);
		selectitem = tv_new;

		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_hot.setSingleLine(true);
		tv_hot.setText(str_hot);
		tv_hot.setTextColor(Color.WHITE);
		tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(22));
		tv_hot.setOnFocusChangeListener(this);
		tv_hot.setOnClickListener(this);
		tv_hot.setShadowLayer(3, 1, 1, Color.BLACK);
		tv_hot.setNextFocusUpId(tv_hot.getId());
		tv_hot.getLayoutParams().width = App.Operation(70);
		tv_hot.getLayoutParams().height = App.Operation(42);

		txtCount = (TextView) findViewById(R.id.txt_count);
		txtCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		txtCount.setTextColor(0xffd1d1d1);
		ViewGroup.LayoutParams params = txtCount.getLayoutParams();
		((LinearLayout.LayoutParams) params).leftMargin = App.OperationHeight(6);
		params.height = App.OperationHeight(63);
		txtCount.setGravity(Gravity.CENTER);
		txtCount.setText(str_loading);

		resetUiStyle();
	}

	/**
	 * Clears the grid and sets its geometry, picture processor and focus link up to the hot tab.
	 * It also attaches click and selection listeners, so it must run after the tabs are found.
	 */
	private void resetUiStyle() {
		movieListView.removeAllItems();
		movieListView.setViewGrid(6, 2);
		movieListView.setItemGrid(App.Operation(203), App.Operation(275), App.Operation(10), posterWidth, posterHeight);
		movieListView.setItemPadding(App.Operation(29), App.Operation(10), App.Operation(29), App.Operation(19));
		movieListView.setFocusable(true);
		movieListView.setItemPicProcessor(new FilmItemPicProcessor());
		movieListView.setNextFocusUpId(tv_hot.getId());
		movieListView.setCursorAlwaysVisible(false);
		movieListView.setOnItemClickListener(new FilmListView.OnClickListener() {
			@Override
			public void onClick(int position, Object tag) {
				FilmListItem filmListItem = (FilmListItem) tag;
				//item click event here
				Intent intent = new Intent(VIPListActivity.this, DetailPageActivity.class);
				intent.putExtra("xulPageId", "DetailPage");
				intent.putExtra("xulData", "");
				MovieData mo = new MovieData();
				mo.videoId = filmListItem.video_id;
				mo.videoType = filmListItem.video_type;
				intent.putExtra("movieData", mo);
				intent.addFlags(0x00800000);
				startActivity(intent);

			}
		});

		movieListView.setOnSelectionChangedListener(new FilmListView.OnSelectionChangedListener() {

			@Override
			public void onSelectionChanged(int position, Object tag) {
				// Moving the cursor can change the current page, so the counter is redrawn on each
				// selection change.
				updateResultInfo();
				Logger.i("MoiveListActivity", "onSelectionChanged position:"+position);
				if(movieListView.getItemCount() < currentItemCount){
				}
			}
		});
	}

	/**
	 * Any exception, such as a title view that xulFindViewById did not find, is printed and
	 * ignored, so the list still loads.
	 */
	private void setTitleInfo(String name, String extName) {
		try {
			XulView view = xulFindViewById("page_title_name");
			XulView viewExt = xulFindViewById("page_title_ext_name");
			view.setAttr("text", name);
			viewExt.setAttr("text", extName);
			view.resetRender();
			viewExt.resetRender();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateResultInfo() {
		String resultInfo = "";
		if(maxPage != 0){
			// 每页两行
			resultInfo += String.format(str_pageInfoFormat, (movieListView.getCursorLine() / 2 + 1) + "/" + maxPage);
			resultInfo += String.format(str_resultInfoFormat, String.valueOf(currentItemCount));
		}
		txtCount.setText(resultInfo);
	}

	/**
	 * Only the XUL page starts here; views and data are set up later in xulOnRenderIsReady.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initXul("CommonPage");
	}

	protected void onDestroy() {
		super.onDestroy();
		if (movieListView != null) {
			movieListView.destroy();
		}
	}

	/**
	 * A focused tab shows the focused background. When focus leaves, it shows the selected
	 * background if it is selectitem and the normal grey look if not.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == tv_new) {
			if (hasFocus) {
				tv_new.setBackgroundResource(R.drawable.vip_list_btn_focused);
				tv_new.setTextColor(0xffffffff);
			} else {
				if (selectitem != tv_new && selectitem != null) {
					tv_new.setBackgroundResource(R.drawable.vip_list_btn_normal);
					tv_new.setTextColor(0xff969696);
				} else {
					tv_new.setBackgroundResource(R.drawable.vip_list_btn_selected);
					tv_new.setTextColor(0xffffffff);
				}
			}
		}
		if (v == tv_hot) {
			if (hasFocus) {
				tv_hot.setBackgroundResource(R.drawable.vip_list_btn_focused);
				tv_hot.setTextColor(0xffffffff);
			} else {
				if (selectitem != tv_hot) {
					tv_hot.setBackgroundResource(R.drawable.vip_list_btn_normal);
					tv_hot.setTextColor(0xff969696);
				} else {
					tv_hot.setBackgroundResource(R.drawable.vip_list_btn_selected);
					tv_hot.setTextColor(0xffffffff);
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
	}

	/**
	 * Receives the FilmItem parsed by addFilmItemTask's parser. It appends when pagein is set and
	 * replaces otherwise, takes film_num as the count, then always clears pagein.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgId = msg.what;
			if (msg.obj != null) {
				FilmItem item = (FilmItem) msg.obj;
				if (pagein) {
					gridAdapter.addFilmItems(item.filmList);
				} else {
					gridAdapter.setFilmItems(item.filmList);
				}
				currentItemCount = item.film_num;
				if (currentItemCount  <= 0) {
					showEmptyTip(true);
				} else {
					showEmptyTip(false);
				}
			}else{
				showEmptyTip(true);
			}
			pagein = false;
		}
	};

	private MoiveGridAdapter gridAdapter = new MoiveGridAdapter();

	/**
	 * Builds a new MoviePlayBill when type is 0 or a SitcomPoster when type is 1 on every call,
	 * without reusing convertView.
	 */
	class MoiveGridAdapter extends MovieAdapter implements
			View.OnClickListener {
		private List<FilmListItem> items;

		public MoiveGridAdapter() {
			super();
			items = new ArrayList<FilmListItem>();
		}

		public void addFilmItems(List<FilmListItem> items) {
			if (items != null) {
				this.items.addAll(items);
				notifyDataSetChanged();
			}
		}

		/**
		 * Keeps the caller's list itself rather than a copy, so a later addFilmItems grows that
		 * list; null clears the current one.
		 */
		public void setFilmItems(List<FilmListItem> items) {
			if (items != null) {
				this.items = items;
			} else {
				this.items.clear();
			}
			notifyDataSetInvalidated();
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PlayBill btn = null;
			if (type == 0) {
				btn = new MoviePlayBill(VIPListActivity.this);
			} else if (type == 1) {
				btn = new SitcomPoster(VIPListActivity.this);
			}
			btn.setOnClickListener(this);
			btn.setFilmItem(items.get(position));
			return btn;
		}

		@Override
		public View getViewByLevel(int position, boolean canShow) {
			PlayBill btn = null;
			if (type == 0) {
				btn = new MoviePlayBill(VIPListActivity.this);
			} else if (type == 1) {
				btn = new SitcomPoster(VIPListActivity.this);
			}
			btn.setOnClickListener(this);
			btn.setHigh(canShow);
			btn.setFilmItem(items.get(position));
			return btn;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Shows at most one dialog per load cycle; either the back key or the negative button
	 * dismisses it and closes the activity.
	 */
	public void showDialog(String str_networkerror) {

		if (!isShowDialog) {
			dismissLoaddingDialog();
			CommDialog dialog = new CommDialog(this, R.style.dialogNoTitle);
			dialog.setMessage(str_networkerror);
			dialog.setType(1);
			dialog.setTitle(str_tips);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
						dialog.dismiss();
						finish();
					}
					// Returning false leaves the key unconsumed, so the dialog's default key
					// handling still runs.
					return false;
				}
			});
			dialog.setNegativeButton(new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
					finish();
				}
			});
			dialog.show();
			isShowDialog = true;
		}
	}

	/**
	 * Toggles the empty-page tip between display block and none, and does nothing if the page has
	 * no such view.
	 */
	public void showEmptyTip(boolean isEmpty){
		XulView view = xulFindViewById("page_details_empty_tips");
		if(view != null){
			view.setAttr("text", ActivityAdapter.STR_EMPTY_PAGE);
			view.setStyle("display", isEmpty?"block":"none");
			view.resetRender();
		}
	}

	@Override
	protected void xulOnRenderIsReady() {
		str_tips = ActivityAdapter.STR_UPGRADE_TITLE_NOTICE;
		str_load_failed = ActivityAdapter.STR_VIPLIST_LOAD_FAILED;
		str_pageInfoFormat = ActivityAdapter.STR_VIPLIST_PAGE_NUM;
		str_resultInfoFormat = ActivityAdapter.STR_VIPLIST_TOTAL_RESULT;
		str_loading = ActivityAdapter.STR_VIPLIST_LOADING;
		str_new = ActivityAdapter.STR_VIPLIST_NEW;
		str_hot = ActivityAdapter.STR_VIPLIST_HOT;
		setContentView(R.layout.activity_viplist);
		initViews();
		showLoaddingDialog();
		mDownLoadService = App.getInstance().getTaskService();
		initData(getIntent());
		N600ReportManager.getInstance().N600AccountReport("v1_star_movie_page");
		super.xulOnRenderIsReady();
	}

}
