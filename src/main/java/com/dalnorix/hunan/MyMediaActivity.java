/*
 * Shows one of four personal lists (favourites, play records, followed series, reservations) in a
 * right-hand container, chosen by a command string that comes either from the launching intent's
 * Cmd extra or from a XUL menu click. switchSelectedPageContent checks and focuses the matching
 * menu item; switchPageDetailsByCommand then stores the command in _lastPageCommand and calls
 * updateContent. updateContent either starts a server request whose listener rebuilds an
 * AccountScrollLayout, or builds a ReservationsScrollLayout from the local reservation store.
 * Setup waits for the XUL render and, when needed, for the app interface through OnServiceOK and
 * OnApiOk; onRestart and onActivityResult reload the shown page. A WebView path (loadWeb with
 * mClient) treats URLs in a custom scheme as commands and forwards key presses to page script
 * while the page owns focus.
 */
package com.dalnorix.hunan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.AppInfo;
import com.dalnorix.core.domain.CollectListItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.logic.UserCPLLogic;
import com.dalnorix.core.statistics.collectors.N600ReportManager;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.ReservationService;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.AccountScrollLayout;
import com.dalnorix.hunan.widget.HighLightButton;
import com.dalnorix.hunan.widget.ReservationsScrollLayout;
import com.dalnorix.mgtv.boss.webUrlBuilder;
import com.dalnorix.sccms.api.SccmsApiGetCatchVideoRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetCollectRecordTask;
import com.dalnorix.sccms.api.SccmsApiGetPlayRecordTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.Wrapper.XulGroupAreaWrapper;
import com.dalnorix.xul.XulView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的媒体 页面：收藏、播放记录、追剧、预约
 */
public class MyMediaActivity extends BaseActivity {

	private static final String TAG = "MyMediaActivity";
	private static final String ACTION_TYPE = "cms";
	private static final String PACKET_TYPE_MYORDER = "my_order";
	private static final String PACKET_TYPE_MYCOLLECT = "my_collect";
	private static final String PACKET_TYPE_PLAYLIST = "play_list";
	private static final String PACKET_TYPE_MYTRACEPLAY = "my_traceplay";
	/**
	 * Added to a zero-based button index to form its id and subtracted to get the index back;
	 * index 2 maps to id 3002 and id 3002 maps back to 2.
	 */
	private static final int ID_OFFSET = 3000;
	/**
	 * Matched against the request code, not the result code, in onActivityResult; a returning
	 * request with code 5 restores menu focus and reloads the current page.
	 */
	public static final int RESULT_CODE_MPLAYER = 5;
	/**
	 * Passed to the scroll layout constructors to choose which kind of list they render; each list
	 * page and every error path use the value of their own list, and reservations use 4.
	 */
	private static final int UITYPE_COLLECT = 1;
	private static final int UITYPE_PLAY_RECORD = 2;
	private static final int UITYPE_TRACEPLAY = 3;
	private static final int UITYPE_RESERVATION = 4;
	/**
	 * Command of the page now shown. It starts empty, so the first real command always differs
	 * from it and triggers a load, while a repeat of the same command is ignored. updateContent
	 * and onRestart branch on it.
	 */
	private String _lastPageCommand = "";
	private HighLightButton bt_left_item;
	private Context mContext;
	/**
	 * Content container for the current page; each list loader empties it before adding its
	 * layout. It stays null until initViews runs, so the loaders rely on initViews having run
	 * first.
	 */
	public LinearLayout right_content;
	/**
	 * Set to true once refreshViews has reloaded the page.
	 */
	private boolean isAuto = false;

	//	region WebView

	private WebView webView;
	/**
	 * True while key presses belong to the web page. The get_focuse URL and any ordinary
	 * navigation set it; the return_focuse URL and the -8 and -1 load errors clear it. Both key
	 * paths forward keys to page script and consume them only while it is true.
	 */
	private boolean isFoucsOnWEB = true;
	/**
	 * Cleared by webIsNoData. From then on dispatchKeyEvent swallows every D-pad right event, down
	 * or up, so focus cannot move right for the rest of the activity's life.
	 */
	private boolean isfoucsCanRight = true;
	/**
	 * Set when the launching intent or a later one carries a non-empty cmd_is_from_out extra, and
	 * never cleared here. While it is set, Back leaves the app instead of going back a page.
	 */
	private boolean isFromOut = false;
	private boolean firstLoadCategory = true;
	/**
	 * Mirrors whether the WebView holds Android focus, as reported by its focus listener;
	 * dispatchKeyEvent forwards keys to the page only when both this and isFoucsOnWEB are true.
	 */
	private boolean focus = false;
	//	endregion

	/**
	 * 处理Handler
	 * */
	private final int MSG_TRACEPLAY_LIST_OK = 13;
	/**
	 * What-codes handled by mHandler. In this class only MSG_DISMISS_PROCESS is posted, with a
	 * delay, from the WebViewClient.
	 */
	private final int MSG_COLLECT_LIST_OK = 11;
	private final int MSG_PLAY_LIST_OK = 12;
	private static final int MSG_PLAY_LIST_OK_REFRESH = 5;
	private final int MSG_DISMISS_PROCESS = 1000;

	/**
	 * Bound to the looper of the thread that constructs the activity. The three list codes rebuild
	 * the right-hand list from msg.obj, the refresh code refills the existing layout in place, and
	 * the dismiss code hides the loading dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_COLLECT_LIST_OK:
					processCollectionInfo(msg);
					break;

				case MSG_PLAY_LIST_OK:
					processPlayListInfo(msg);

					break;
				case MSG_TRACEPLAY_LIST_OK:
					processTracePlayInfo(msg);
					break;
				case MSG_PLAY_LIST_OK_REFRESH:
					// A refresh only touches a layout that already exists; when there is no layout
					// yet, or the list is null, the message is dropped.
					if (accountScrollLayout != null) {
						if (msg.obj != null) {
							Logger.i(TAG, "handleMessage  MSG_PLAY_LIST_OK_REFRESH");
							ArrayList<CollectListItem> playList = (ArrayList<CollectListItem>) msg.obj;
							accountScrollLayout.refreshItem(playList);
						}
					}
					break;
				case MSG_DISMISS_PROCESS:
					dismissLoaddingDialog();
					// On these two device types the WebView is also invalidated so that it redraws
					// once the dialog has closed.
					if (DeviceInfo.isTclBox() || DeviceInfo.isBDYB()) {
						webView.invalidate();
					}
					break;
				default:
					break;
			}

			super.handleMessage(msg);
		}

		/**
		 * 追剧信息
		 */
		private void processTracePlayInfo(Message msg) {
			// Hides the dialog, then replaces whatever the container held with a fresh follow-list
			// layout before it looks at the data, so even a null payload leaves an empty layout in
			// place.
			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_TRACEPLAY);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			if (msg.obj != null) {
				ArrayList<CollectListItem> tracePlayList = (ArrayList<CollectListItem>) msg.obj;
				// The cache in UserCPLLogic is refreshed before the emptiness check, so an empty
				// result is stored as well; a non-empty list is shown starting from item 0.
				UserCPLLogic.getInstance().refreshTracePlayList(tracePlayList);
				if (tracePlayList == null || tracePlayList.size() == 0) {
					showEmptyTip(true);
				} else {
					Logger.i(TAG, "processAccountInfo  tracePlayList:" + tracePlayList.toString());
					accountScrollLayout.setCollectInfos(tracePlayList, 0);
					accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

						@Override
						public void showDetail(CollectListItem collectInfo) {
							// Builds the detail request from the clicked entry: the entry's id
							// becomes item_id, and the video id, type, name and UI style are
							// carried over.
							FilmListItem itemInfo = new FilmListItem();
							itemInfo.video_id = collectInfo.video_id;
							itemInfo.video_type = collectInfo.video_type;
							itemInfo.item_id = collectInfo.id;
							itemInfo.film_name = collectInfo.video_name;
							itemInfo.uiStyle = collectInfo.uiStyle;

							MetadataInfo metadata;
							// Metadata is passed on only when both the asset package id and its
							// name are non-empty; if either one is missing, the detail page
							// receives null.
							if (TextUtils.isEmpty(collectInfo.media_assets_id)
									|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
								metadata = null;
								Logger.i(TAG, "媒资包Id 或 中文名为空");
							} else {
								metadata = new MetadataInfo();
								metadata.packet_id = collectInfo.media_assets_id;
								metadata.name = collectInfo.media_assets_name;
							}

							// focuseItem is read when the click happens, not when the listener is
							// attached, so it reflects the item focused at that moment.
							showDetailedV3(itemInfo, 0, accountScrollLayout.focuseItem, metadata);
						}
					});
				}
			} else {
				Logger.e(TAG, "processAccountInfo  collectList:null");
				// A null payload hides the empty tip over the empty layout, which differs from an
				// empty list, where the tip is shown.
				showEmptyTip(false);
			}
		}

		/**
		 * 收藏信息
		 */
		private void processCollectionInfo(Message msg) {
			// Same flow as processTracePlayInfo, applied to favourites, with UITYPE_COLLECT and
			// the collect cache.
			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_COLLECT);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			if (msg.obj != null) {
				ArrayList<CollectListItem> collectList = (ArrayList<CollectListItem>) msg.obj;
				UserCPLLogic.getInstance().refreshCollectList(collectList);
				if (collectList == null || collectList.size() == 0) {
					showEmptyTip(true);
				} else {
					Logger.i(TAG, "processAccountInfo  collectList:" + collectList.toString());
					accountScrollLayout.setCollectInfos(collectList, 0);
					accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

						@Override
						public void showDetail(CollectListItem collectInfo) {
							FilmListItem itemInfo = new FilmListItem();
							itemInfo.video_id = collectInfo.video_id;
							itemInfo.video_type = collectInfo.video_type;
							itemInfo.item_id = collectInfo.id;
							itemInfo.film_name = collectInfo.video_name;
							itemInfo.uiStyle = collectInfo.uiStyle;

							MetadataInfo metadata;
							if (TextUtils.isEmpty(collectInfo.media_assets_id)
									|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
								metadata = null;
								Logger.i(TAG, "媒资包Id 或 中文名为空");
							} else {
								metadata = new MetadataInfo();
								metadata.packet_id = collectInfo.media_assets_id;
								metadata.name = collectInfo.media_assets_name;
							}

							showDetailedV3(itemInfo, 0, accountScrollLayout.focuseItem, metadata);
						}
					});
				}
			} else {
				Logger.e(TAG, "processAccountInfo  collectList:null");
				showEmptyTip(false);
			}
		}

		/**
		 * 播放记录
		 */
		private void processPlayListInfo(final Message msg) {
			// Same flow again for play records, except that a null payload counts as empty and
			// shows the tip.
			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_PLAY_RECORD);

			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);

			if (msg.obj != null) {
				ArrayList<CollectListItem> playRecordList = (ArrayList<CollectListItem>) msg.obj;
				UserCPLLogic.getInstance().refreshPlayRecordList(playRecordList);
				if (playRecordList == null || playRecordList.size() == 0) {
					showEmptyTip(true);
				} else {
					Logger.i(TAG, "processPlayListInfo  collectList:" + playRecordList.toString());
					accountScrollLayout.setCollectInfos(playRecordList, 0);
					accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

						@Override
						public void showDetail(CollectListItem collectInfo) {

							FilmListItem filmInfo = new FilmListItem();
							filmInfo.video_id = collectInfo.video_id;
							filmInfo.video_type = collectInfo.video_type;
							filmInfo.item_id = collectInfo.id;
							filmInfo.film_name = collectInfo.video_name;
							filmInfo.uiStyle = collectInfo.uiStyle;

							MetadataInfo metadata;
							if (TextUtils.isEmpty(collectInfo.media_assets_id)
									|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
								metadata = null;
								Logger.i(TAG, "媒资包Id 或 中文名为空");
							} else {
								metadata = new MetadataInfo();
								metadata.packet_id = collectInfo.media_assets_id;
								metadata.name = collectInfo.media_assets_name;
							}

							Logger.i(TAG, "IShowDetailedListener   showDetail():collectInfo.id=" + collectInfo.id);
							showDetailedV3(filmInfo, 0, accountScrollLayout.focuseItem, metadata);
						}
					});
				}
			} else {
				showEmptyTip(true);
				Logger.e(TAG, "processAccountInfo  collectList:null");
			}

		}
	};
	/**
	 * Layout of whichever account list is shown, replaced on each load. onRestart compares it with
	 * the container's first child to tell whether it is still on screen, and onKeyDown passes keys
	 * to it while it has focus.
	 */
	private AccountScrollLayout accountScrollLayout;
	/**
	 * Reservation layout, rebuilt by each loadAndShowReservations call; it is also checked against
	 * the container's first child in onRestart.
	 */
	private ReservationsScrollLayout reservationsLayout;

	/**
	 * 按钮id 与 下标 之间的换算
	 */
	private int id2Index(int id) {
		// Inverse of index2Id: id 3005 gives index 5. Ids below 3000 are not checked and give
		// negative indexes.
		return id - ID_OFFSET;
	}

	private int index2Id(int index) {
		return index + ID_OFFSET;
	}

	/**
	 * Runs once the XUL page has rendered. It records whether the launch came from outside and
	 * puts the native layout in place. If the app interface is ready it builds the views at once;
	 * otherwise it shows the loading dialog and waits for OnServiceOK, which starts InitApiData
	 * and builds the views in OnApiOk.
	 */
	@Override
	protected void xulOnRenderIsReady() {
		super.xulOnRenderIsReady();
		String from_out = this.getIntent().getStringExtra("cmd_is_from_out");
		if (!TextUtils.isEmpty(from_out)) {
			isFromOut = true;
		}

		Logger.d(TAG, "MyMediaActivity--->xulOnRenderIsReady, isFromOut = " + from_out);
		setContentView(R.layout.activity_my_media);
		// Must be set before initViews, because the list layouts and the WebView built later are
		// constructed with this context.
		mContext = this;

		if (GlobalLogic.getInstance().isAppInterfaceReady()) {
			initViews();
		} else {
			showLoaddingDialog();
			App.getInstance().setOnserviceOKListener(new OnServiceOK());
		}
	}

	/**
	 * Sizes two spacer views through App.OperationHeight and makes the container fill its parent.
	 * The first page is selected only when user info exists; with no user, no page loads.
	 */
	private void initViews() {
		this.findViewById(R.id.user_space_view4).getLayoutParams().height =
				App.OperationHeight(0);
		ViewGroup.LayoutParams lp = findViewById(R.id.user_space_view3).getLayoutParams();
		lp.height = App.OperationHeight(0);
		lp.width = App.OperationHeight(100);
		LinearLayout ll_manager_right = (LinearLayout) this.findViewById(R.id.ll_manager_right);

		right_content = (LinearLayout) this.findViewById(R.id.user_ll_right_content);
		ViewGroup.LayoutParams rightContentParams = right_content.getLayoutParams();
		rightContentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rightContentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

		if (null != GlobalLogic.getInstance().getUserInfo()) {
			Logger.i(TAG, "initViews()");
			initFuncButton();
		}
	}

	/**
	 * Key routing before normal dispatch. D-pad right is swallowed while isfoucsCanRight is false.
	 * On devices other than the two box types every other key goes through normal dispatch,
	 * because there the WebView's own key listener forwards keys to the page.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isfoucsCanRight) {
			Logger.i(TAG, "dispatchKeyEvent stop");
			return ret;
		}

		if (!(DeviceInfo.isTclBox()) && !(DeviceInfo.isBDYB())) {
			return super.dispatchKeyEvent(event);
		}

		Logger.i(TAG, "onKeyDown setOnKeyListener  focus：" + focus + "keyCode:" + event.getKeyCode()
				+ "  isFoucsOnWEB:" + isFoucsOnWEB);
		// On those boxes, while the WebView has focus and the page owns keys, each key down is
		// passed to the page's keymove function with its key code; volume keys return false so
		// that they are not consumed.
		if (isFoucsOnWEB && focus) {
			Logger.i(TAG, "setOnKeyListener  keyCode:" + event.getKeyCode() + "  isFoucsOnWEB:" + isFoucsOnWEB);

			if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || KeyEvent.KEYCODE_VOLUME_UP == event.getKeyCode()) {
				return false;
			}

			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (isFoucsOnWEB) {
					webView.loadUrl("javascript:keymove(" + event.getKeyCode() + ")"); //向js发送按键值
				}
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if (!isFoucsOnWEB) {
						return true;
					}
				}
			}

			// isFoucsOnWEB is always true in this branch, so the event, whether down or up, is
			// consumed and does not reach the views.
			return isFoucsOnWEB;
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	private void initFuncButton() {

		Logger.i(TAG, "initFuncButton");
		// Picks the first page from the intent's Cmd extra. Four known actions open the
		// reservation, favourites, play record and follow pages; any other value, or none, opens
		// whichever menu item the XUL group already marks as checked.
		String strMyOrder = getIntent().getStringExtra("Cmd");

		if ("com.dalnorix.hunan.cmd.show_my_order".equals(strMyOrder)) {
			Logger.i(TAG, "initviews myOrderFlag:" + strMyOrder);
			switchSelectedPageContent("m_yuyue_page");
		} else if ("com.dalnorix.hunan.cmd.show_collect_list".equals(strMyOrder)) {
			switchSelectedPageContent("m_open_collect_page");
		} else if ("com.dalnorix.hunan.cmd.show_play_list".equals(strMyOrder)) {
			switchSelectedPageContent("m_open_playlist_page");
		} else if ("com.dalnorix.hunan.cmd.show_traceplay_list".equals(strMyOrder)) {
			switchSelectedPageContent("m_open_catch_page");
		} else {
			// Uses the first checked item's click action as the command. An empty group or a
			// missing action throws, the exception is only logged, and the container stays empty.
			try {
				XulGroupAreaWrapper wrapper = XulGroupAreaWrapper.fromXulView(xulFindViewById("page_content_normal_group"));
				List<XulView> items = wrapper.getAllCheckedItems();
				XulView firstItem = items.get(0);

				switchPageDetailsByCommand(firstItem.getAction("click").getStringValue());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private boolean switchPageDetailsByCommand(String command) {
		boolean ret = true;
		// Repeating the current command returns false and reloads nothing, so clicking the
		// favourites item twice loads the list only once. Otherwise the new command is stored
		// before updateContent reads it.
		if (_lastPageCommand.equals(command)) {
			return false;
		}

		_lastPageCommand = command;
		Logger.d(TAG, "switchPageDetailsByCommand");
		ret = updateContent();
		return ret;
	}

	/**
	 * Checks and focuses the menu item whose click action equals the command, then loads the page.
	 * If the group lookup fails, the exception is logged and the load still runs. The method
	 * returns true whatever the load result.
	 */
	private boolean switchSelectedPageContent(String command) {
		boolean ret = true;

		try {
			XulGroupAreaWrapper wrapper = XulGroupAreaWrapper.fromXulView(xulFindViewById("page_content_normal_group"));
			final List<XulView> allItems = wrapper.getAllGroupItems();

			for (XulView view : allItems) {
				String cmd = view.getActionString("click");
				if (command.equals(cmd)) {
					wrapper.setChecked(view);
					this.xulRequestFocus(view);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.i(TAG, "switchSelectedPageContent");
		switchPageDetailsByCommand(command);
		return ret;
	}

	/**
	 * Hides the empty tip and clears the container, then starts the load for the current command
	 * and sends one page-view report. The three server lists show the dialog and finish in their
	 * listeners, while reservations load synchronously.
	 */
	private boolean updateContent() {
		boolean ret = true;
		showEmptyTip(false);
		right_content.removeAllViews();

		// This command only sends a report and then falls through to the final else. It returns
		// false, so xulDoAction passes it on to the base class.
		if ("m_open_all_playbill_list_page".equals(_lastPageCommand)) {
			N600ReportManager.getInstance().N600AccountReport("v1_media_all_page");
		}
		if ("m_open_playlist_page".equals(_lastPageCommand)) {
			showLoaddingDialog();
			ServerApiManager.i().APIGetPlayRecord(new SccmsApiGetPlayRecordTaskListener());
			N600ReportManager.getInstance().N600AccountReport("v1_play_record_page");

		} else if ("m_yuyue_page".equals(_lastPageCommand)) {
			loadAndShowReservations();
			N600ReportManager.getInstance().N600AccountReport("v1_media_reserve_page");

		} else if ("m_open_collect_page".equals(_lastPageCommand)) {
			showLoaddingDialog();
			ServerApiManager.i().APIGetCollectRecord(new SccmsApiGetCollectRecordTaskListener());
			N600ReportManager.getInstance().N600AccountReport("v1_collect_record_page");
		} else if ("m_open_catch_page".equals(_lastPageCommand)) {
			showLoaddingDialog();
			ServerApiManager.i().APIGetCatchVideoRecord(new SccmsApiGetCatchVideoRecordTaskListener());
			N600ReportManager.getInstance().N600AccountReport("v1_media_open_catch_page");
		} else {
			// Unknown commands leave the container empty and return false.
			ret = false;
		}
		return ret;
	}

	/**
	 * Loads the MyMedia XUL page and sets its titles; the rest of setup waits for
	 * xulOnRenderIsReady.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initXul("MyMedia", true);
		xulUpdateTitle(ActivityAdapter.STR_MYMEDIA_TITLE, ActivityAdapter.STR_MYMEDIA_EXT_TITLE);
	}

	/**
	 * Ignores every action until XUL is ready. Only usr_cmd is handled: a command that loads a
	 * page is consumed, while a repeated or unknown command goes to the base class. Other action
	 * names return false without reaching the base class.
	 */
	@Override
	protected boolean xulDoAction(XulView source, String type, String action,
								  String cmd, Object extra) {
		Logger.i(TAG, "xulDoAction ");
		if (!xulIsReady()) {
			return false;
		}

		if ("usr_cmd".equals(action)) {
			if (switchPageDetailsByCommand(cmd)) {
				return true;
			}
			return super.xulDoAction(source, type, action, cmd, extra);
		}
		return false;
	}

	/**
	 * Releases the current list layout and clears the inherited hasDialog flag; the reservation
	 * layout is not released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e(TAG, " onDestroy()");

		if (null != accountScrollLayout)
			accountScrollLayout.destroy();

		hasDialog = false;
	}

	@Override
	public void onDetachedFromWindow() {
		// Unregisters the list layout's receiver before the base class detaches.
		if (null != accountScrollLayout) {
			accountScrollLayout.unregisterReceiver();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.e(TAG, " onResume()");
	}

	/**
	 * Reloads the current page from the server or from the reservation store, then sets isAuto.
	 */
	@Override
	public void refreshViews() {
		super.refreshViews();

		Logger.i(TAG, "refreshViews");
		updateContent();
		isAuto = true;
	}

	/**
	 * On coming back from another activity, a server list is fetched again only when UserCPLLogic
	 * reports its cache as not ready and the list layout is still the container's first child.
	 * Reservations are rebuilt whenever their layout is shown, with no cache check.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (("m_open_playlist_page".equals(_lastPageCommand)) && !UserCPLLogic.getInstance().isPlayRecordListReady()) {
			if (right_content != null) {
				if (accountScrollLayout == right_content.getChildAt(0)) {
					showLoaddingDialog();
					ServerApiManager.i().APIGetPlayRecord(new SccmsApiGetPlayRecordTaskListener());
				}
			}
		}
		if (("m_open_collect_page".equals(_lastPageCommand)) && !UserCPLLogic.getInstance().isCollectListReady()) {
			if (right_content != null) {
				if (accountScrollLayout == right_content.getChildAt(0)) {
					showLoaddingDialog();
					ServerApiManager.i().APIGetCollectRecord(new SccmsApiGetCollectRecordTaskListener());
				}
			}
		}
		if (("m_open_catch_page".equals(_lastPageCommand)) && !UserCPLLogic.getInstance().isTracePlayListReady()) {
			if (right_content != null) {
				if (accountScrollLayout == right_content.getChildAt(0)) {
					showLoaddingDialog();
					ServerApiManager.i().APIGetCatchVideoRecord(new SccmsApiGetCatchVideoRecordTaskListener());
				}
			}
		}
		if (("m_yuyue_page".equals(_lastPageCommand))) {
			if (right_content != null) {
				if (reservationsLayout == right_content.getChildAt(0)) {
					loadAndShowReservations();
				}
			}
		}

	}

	/**
	 * Back in a session launched from outside exits: factory TCL builds go to the main activity,
	 * and all other builds kill the app. The key is consumed either way. Other keys go first to
	 * whichever list layout has focus and then to the base class, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		Logger.i(TAG, "is from out--exit isFormout:" + isFromOut + ",key=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK && isFromOut) {
			Logger.i(TAG, "is from out--exit");
			if (DeviceInfo.isFactoryTCL()) {
				gotoMainActivityIfFromOut(true);
			} else {
				AppKiller.getInstance().killApp();
			}
			return ret;
		}

		if (null != accountScrollLayout) {
			if (accountScrollLayout.hasFocus())
				accountScrollLayout.onKeyDown(keyCode);
		}
		if (null != reservationsLayout) {
			if (reservationsLayout.hasFocus())
				reservationsLayout.onKeyDown(keyCode);
		}

		ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * Only request code 5 is handled: focus goes back to the checked menu item, and the current
	 * page reloads through updateContent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (requestCode == RESULT_CODE_MPLAYER) {
			returnFocus();
			updateContent();
		}
	}

	/**
	 * Only updates isFromOut. The page command is not read again, and a missing extra does not
	 * clear a flag that is already set.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String from_out = intent.getStringExtra("cmd_is_from_out");
		if (!TextUtils.isEmpty(from_out)) {
			isFromOut = true;
		}
		Logger.d(TAG, "MyMediaActivity--->onNewIntent, isFromOut = " + from_out);
	}

	/**
	 * true disables the custom content view, shows the empty-page text and hides the container;
	 * false does the reverse. Each XUL view is looked up by id and skipped when it is absent.
	 */
	public void showEmptyTip(boolean empty) {
		XulView contentV = xulFindViewById("custom_content_view");
		if (contentV != null) {
			contentV.setEnabled(!empty);
		}

		XulView emptyTips = xulFindViewById("page_details_empty_tips");
		if (emptyTips != null) {
			emptyTips.setAttr("text", ActivityAdapter.STR_EMPTY_PAGE);
			emptyTips.setStyle("display", empty ? "block" : "none");
			emptyTips.resetRender();
		}
		if (right_content != null)
			right_content.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Clears isfoucsCanRight, after which dispatchKeyEvent swallows D-pad right for the rest of
	 * the activity's life.
	 */
	public void webIsNoData() {
		Logger.i(TAG, "webIsNoData");
		isfoucsCanRight = false;
	}

	/**
	 * Creates a new hidden WebView on each call and adds it to the container without emptying the
	 * container first. The view becomes visible only in onPageFinished, and only when no load
	 * error was flagged. Nothing happens when the activity is finishing.
	 */
	public void loadWeb(String url) {


		if (this.isFinishing()) {
			return;
		}


		Logger.i(TAG, "loadWeb url:" + url);

		webView = new WebView(mContext);
		webView.setVisibility(View.GONE);
		// With no cache, every load fetches the page from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		showLoaddingDialog();

		ViewGroup.LayoutParams itemViewParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				Logger.i(TAG, "webview hasFocus: " + hasFocus);
				// On gaining focus it records that fact and calls the page's getFocus function.
				if (hasFocus) {
					focus = true;
					webView.loadUrl("javascript:getFocus()");
				} else
					focus = false;
			}
		});
		right_content.addView(webView, itemViewParams);

		// The activity itself is exposed to page script under the name jsInterface.
		webView.addJavascriptInterface(this, "jsInterface");
		webView.setWebViewClient(mClient);
		// webUrlBuilder turns the given url into the address to load, with an empty second
		// argument.
		webView.loadUrl(webUrlBuilder.getUserCenterWebUrl(url, ""));
		// On devices other than the two box types, keys reach the page through this listener; on
		// those boxes dispatchKeyEvent does the forwarding instead.
		if (!(DeviceInfo.isTclBox()) && !(DeviceInfo.isBDYB())) {

			webView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// In a session launched from outside, any key down ends the app, and
					// forwarding still runs after that.
					if (event.getAction() == KeyEvent.ACTION_DOWN && isFromOut) {
						endApp();
					}

					Logger.i(TAG, "setOnKeyListener  keyCode:" + keyCode + "  isFoucsOnWEB:" + isFoucsOnWEB);

					if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
						return false;
					}

					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (isFoucsOnWEB) {
							webView.loadUrl("javascript:keymove(" + keyCode + ")"); //向js发送按键值
						}
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (!isFoucsOnWEB) {
								return true;
							}
						}
					}

					// The key is consumed while the page owns focus; otherwise it falls through to
					// normal handling.
					return isFoucsOnWEB;

				}

			});
		}
	}

	/**
	 * Handles page navigation and load state. isError belongs to this client: it is set by the -8
	 * and -1 errors, cleared when a page starts or a URL is intercepted, and read in
	 * onPageFinished to decide whether to reveal the WebView.
	 */
	private WebViewClient mClient = new WebViewClient() {
		boolean isError = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.d("用户:" + url);
			isError = false;
			// URLs in the app's own scheme act as commands from the page; moveLeft and close_web
			// return focus to the checked menu item.
			if (url.startsWith("mangofunc://moveLeft")) {
				Logger.i(TAG, "mangofunc://moveLeft");
				MyMediaActivity.this.returnFocus();
			} else if (url.startsWith("mangofunc://close_web")) {
				MyMediaActivity.this.returnFocus();
			}

			// quit_login logs out only when its token parameter matches the stored web token, and
			// reLogin closes the activity. Both stop the WebView from loading the URL.
			if (url.startsWith("mangofunc://quit_login")) {
				//退出登陆
				qutiLogin(url);
				return true;
			} else if (url.startsWith("mangofunc://reLogin")) {
				MyMediaActivity.this.finish();
				return true;
			}

			// get_focuse hands key ownership to the page and return_focuse hands it back to the
			// app; both URLs are still consumed below.
			if (url.startsWith("mangofunc://get_focuse")) {
				Logger.e("把焦点给芒果");
				isFoucsOnWEB = true;
			}

			if (url.startsWith("mangofunc://return_focuse")) {
				Logger.e("把焦点给apk" + isFoucsOnWEB);
				isFoucsOnWEB = false;

				Logger.e("apk应该得到焦点" + isFoucsOnWEB);
			}

			// Every URL in the custom scheme is consumed here. Any other URL returns key ownership
			// to the page and is loaded by the WebView.
			if (url.startsWith("mangofunc://quit_web") || url.startsWith("mangofunc://")) {
				return true;
			} else {
				isFoucsOnWEB = true;
				return super.shouldOverrideUrlLoading(view, url);
			}
		}


		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();//证书无效时不加载
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			isError = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Logger.d("onPageFinished" + isFoucsOnWEB);
			// Reveals the page only after a load without errors, and closes the dialog 1100 ms
			// later through MSG_DISMISS_PROCESS rather than at once.
			if (!isError) {
				webView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROCESS, 1100);
			}
		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Logger.i(TAG, "errorCode=" + errorCode + "-->description=" + description + "-->url=" + failingUrl);
			// Only these two codes switch to the empty tip and give keys back to the app. Other
			// codes leave isError clear, so onPageFinished can still reveal the view.
			if (-8 == errorCode || -1 == errorCode) {
				webView.setVisibility(View.GONE);
				showEmptyTip(true);
				isError = true;
				isFoucsOnWEB = false;
				mHandler.sendEmptyMessageDelayed(MSG_DISMISS_PROCESS, 1100);
			}
		}

		private void qutiLogin(String url) {
			// For a URL ending in ?token=abc&x=1, subData gives abc. A mismatch, or no stored
			// token, does nothing at all.
			String token = subData(url, "token");
			String webToken = GlobalLogic.getInstance().getWebToken();
			Logger.i(TAG, "退出登陆--》" + token + "--->" + webToken);
			if (webToken != null && webToken.equals(token)) {
				UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
				// After logout the same user object, if there was one, is logged back in as guest
				// with user id 1 and an empty web token, and then the activity closes.
				GlobalLogic.getInstance().userLogout();
				if (userInfo != null) {
					userInfo.web_token = "";
					userInfo.user_id = "1";
					userInfo.name = "guest";
					GlobalLogic.getInstance().userLogin(userInfo);

				}
				MyMediaActivity.this.finish();
			}
		}

		// Takes the text from the first occurrence of the key, cuts it at the next '&', and
		// returns what follows the first '='. For a=1&token=xy&b=2 with key token it yields xy;
		// token=a=b yields a; no '=' or an absent key yields an empty string.
		public String subData(String url, String common) {
			String value = "";
			if (url.contains(common)) {
				value = url.substring(url.indexOf(common));
				if (value.contains("&")) {
					value = value.split("&")[0];
				}
				String[] pair = value.split("=", -1);
				value = pair.length > 1 ? pair[1] : "";
			}
			return value;
		}
	};


	/**
	 * Focuses the first checked item of the menu group; an empty group throws, and the exception
	 * is only logged.
	 */
	public void returnFocus() {
		try {
			XulGroupAreaWrapper wrapper = XulGroupAreaWrapper.fromXulView(xulFindViewById("page_content_normal_group"));
			List<XulView> items = wrapper.getAllCheckedItems();
			xulRequestFocus(items.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Base-class hook for reservation changes. It rebuilds the reservation view at once, replacing
	 * the container's content even while another page is shown.
	 */
	@Override
	protected void reservationDataChage() {
		loadAndShowReservations();
	}

	/**
	 * Clears right_content and adds a new layout to it. An empty or null reservation list shows
	 * the empty tip instead.
	 */
	public void loadAndShowReservations() {
		// Always builds a new layout and empties the container first, so any list or web view
		// shown before is dropped.
		LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		reservationsLayout = new ReservationsScrollLayout(mContext, UITYPE_RESERVATION);

		right_content.removeAllViews();
		right_content.addView(reservationsLayout, itemViewParams);

		// Read from ReservationService on each call, so no loading dialog is used; the list is
		// cast to ArrayList for the layout, so the service must return one.
		List reservations = ReservationService.getinstance().getAllReservation();
		if (reservations != null && reservations.size() > 0) {
			Log.e("UserManager", reservations.size() + "");
			showEmptyTip(false);
			reservationsLayout.setReservations((ArrayList) reservations, 0);
		} else {
			showEmptyTip(true);
		}
	}

	/**
	 * Server callbacks for the favourites request. On success, unlike the Handler path, the
	 * previous layout is destroyed before it is replaced, and the empty tip is shown or hidden
	 * explicitly. An error shows an empty favourites layout with the tip.
	 */
	class SccmsApiGetCollectRecordTaskListener implements SccmsApiGetCollectRecordTask.ISccmsApiGetCollectRecordTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetCollectRecordTaskListener.onError() error:" + error);

			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_COLLECT);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			Logger.e(TAG, "processAccountInfo  collectList:null");
			showEmptyTip(true);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result) {
			Logger.i(TAG, "SccmsApiGetCollectRecordTaskListener.onSuccess() result:" + result);

			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			if (accountScrollLayout != null) {
				accountScrollLayout.destroy();
			}
			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_COLLECT);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			// The cache is refreshed with the raw result before the null and empty checks.
			UserCPLLogic.getInstance().refreshCollectList(result);
			if (result == null || result.size() == 0) {
				showEmptyTip(true);
			} else {
				showEmptyTip(false);
				Logger.i(TAG, "processAccountInfo  collectList:" + result.toString());
				accountScrollLayout.setCollectInfos(result, 0);
				accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

					@Override
					public void showDetail(CollectListItem collectInfo) {
						FilmListItem itemInfo = new FilmListItem();
						itemInfo.video_id = collectInfo.video_id;
						itemInfo.video_type = collectInfo.video_type;
						itemInfo.item_id = collectInfo.id;
						itemInfo.film_name = collectInfo.video_name;
						itemInfo.uiStyle = collectInfo.uiStyle;

						MetadataInfo metadata;
						if (TextUtils.isEmpty(collectInfo.media_assets_id)
								|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
							metadata = null;
							Logger.i(TAG, "媒资包Id 或 中文名为空");
						} else {
							metadata = new MetadataInfo();
							metadata.packet_id = collectInfo.media_assets_id;
							metadata.name = collectInfo.media_assets_name;
						}

						showDetailedV3(itemInfo, 0, accountScrollLayout.focuseItem, metadata);
					}
				});
			}
		}
	}

	/**
	 * Same pattern as the favourites listener, applied to the follow list with UITYPE_TRACEPLAY
	 * and the trace-play cache.
	 */
	class SccmsApiGetCatchVideoRecordTaskListener implements SccmsApiGetCatchVideoRecordTask.ISccmsApiGetCatchVideoRecordTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetCatchVideoRecordTaskListener.onError() error:" + error);

			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_TRACEPLAY);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			Logger.e(TAG, "processAccountInfo  collectList:null");
			showEmptyTip(true);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result) {
			Logger.i(TAG, "SccmsApiGetCatchVideoRecordTaskListener.onSuccess() result:" + result);

			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			if (accountScrollLayout != null) {
				accountScrollLayout.destroy();
			}
			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_TRACEPLAY);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			UserCPLLogic.getInstance().refreshTracePlayList(result);
			if (result == null || result.size() == 0) {
				showEmptyTip(true);
			} else {
				showEmptyTip(false);

				Logger.i(TAG, "processAccountInfo  tracePlayList:" + result.toString());
				accountScrollLayout.setCollectInfos(result, 0);
				accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

					@Override
					public void showDetail(CollectListItem collectInfo) {
						FilmListItem itemInfo = new FilmListItem();
						itemInfo.video_id = collectInfo.video_id;
						itemInfo.video_type = collectInfo.video_type;
						itemInfo.item_id = collectInfo.id;
						itemInfo.film_name = collectInfo.video_name;
						itemInfo.uiStyle = collectInfo.uiStyle;

						MetadataInfo metadata;
						if (TextUtils.isEmpty(collectInfo.media_assets_id)
								|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
							metadata = null;
							Logger.i(TAG, "媒资包Id 或 中文名为空");
						} else {
							metadata = new MetadataInfo();
							metadata.packet_id = collectInfo.media_assets_id;
							metadata.name = collectInfo.media_assets_name;
						}

						showDetailedV3(itemInfo, 0, accountScrollLayout.focuseItem, metadata);
					}
				});
			}
		}
	}


	/**
	 * Same pattern again for play records, with UITYPE_PLAY_RECORD and the play-record cache;
	 * onRestart and updateContent start this request.
	 */
	class SccmsApiGetPlayRecordTaskListener implements SccmsApiGetPlayRecordTask.ISccmsApiGetPlayRecordTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetPlayRecordTaskListener.onError() error:" + error);
			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_PLAY_RECORD);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			showEmptyTip(true);
			Logger.e(TAG, "processAccountInfo  collectList:null");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result) {
			Logger.i(TAG, "SccmsApiGetPlayRecordTaskListener.onSuccess() result:" + result);
			dismissLoaddingDialog();

			LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			if (accountScrollLayout != null) {
				accountScrollLayout.destroy();
			}
			accountScrollLayout = new AccountScrollLayout(mContext, UITYPE_PLAY_RECORD);
			right_content.removeAllViews();
			right_content.addView(accountScrollLayout, itemViewParams);
			UserCPLLogic.getInstance().refreshPlayRecordList(result);
			if (result == null || result.size() == 0) {
				showEmptyTip(true);
			} else {
				showEmptyTip(false);
				Logger.i(TAG, "processPlayListInfo  collectList:" + result.toString());
				accountScrollLayout.setCollectInfos(result, 0);
				accountScrollLayout.setShowDetailedListener(new AccountScrollLayout.IShowDetailedListener() {

					@Override
					public void showDetail(CollectListItem collectInfo) {

						FilmListItem filmInfo = new FilmListItem();
						filmInfo.video_id = collectInfo.video_id;
						filmInfo.video_type = collectInfo.video_type;
						filmInfo.item_id = collectInfo.id;
						filmInfo.film_name = collectInfo.video_name;
						filmInfo.uiStyle = collectInfo.uiStyle;

						MetadataInfo metadata;
						if (TextUtils.isEmpty(collectInfo.media_assets_id)
								|| TextUtils.isEmpty(collectInfo.media_assets_name)) {
							metadata = null;
							Logger.i(TAG, "媒资包Id 或 中文名为空");
						} else {
							metadata = new MetadataInfo();
							metadata.packet_id = collectInfo.media_assets_id;
							metadata.name = collectInfo.media_assets_name;
						}

						showDetailedV3(filmInfo, 0, accountScrollLayout.focuseItem, metadata);
					}
				});
			}
		}
	}

	/**
	 * Quiet variant: errors are only logged, and a non-null result refills the existing layout
	 * from item 0 without rebuilding it, clearing the container or touching the dialog.
	 */
	class SccmsApiGetPlayRecordRefreshTaskListener implements SccmsApiGetPlayRecordTask.ISccmsApiGetPlayRecordTaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
			Logger.i(TAG, "SccmsApiGetPlayRecordRefreshTaskListener.onError() error:" + error);
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, ArrayList<CollectListItem> result) {
			Logger.i(TAG, "SccmsApiGetPlayRecordRefreshTaskListener.onSuccess() result:" + result);
			if (accountScrollLayout != null && result != null) {
				accountScrollLayout.setCollectInfos(result, 0);
			}
		}
	}

	/**
	 * Continues startup after InitApiData. Update value 1 refreshes the api_n36 XUL binding and
	 * builds the views, while any other value does nothing. A need-finish signal closes the
	 * activity, and a data error is ignored.
	 */
	private class OnApiOk implements InitApiData.onApiOKListener {

		@Override
		public void onApiOk(int update) {
			if (update == 1) {
				Logger.i(TAG, "initApi ok");
				xulRefreshBinding("api_n36");
				initViews();
			}
		}
		@Override
		public void onNeedFinishActivity() {
			MyMediaActivity.this.finish();
		}
		@Override
		public void onGetApiDataError() {

		}
	}

	/**
	 * Registered in xulOnRenderIsReady when the interface was not ready yet; it creates
	 * InitApiData for this activity and attaches OnApiOk, whose callbacks finish setup.
	 */
	private class OnServiceOK implements App.OnServiceOKListener {
		@Override
		public void onServiceOK() {
			Logger.i(TAG, "onServiceOK");
			InitApiData initApiData = new InitApiData(MyMediaActivity.this);
			initApiData.setOnApiOkListener(new OnApiOk());
		}
	}
}
