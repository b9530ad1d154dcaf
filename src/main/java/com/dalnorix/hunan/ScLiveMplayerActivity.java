/*
 * Plays live TV channels full-screen on a remote-driven device: it fetches a channel list, sorts
 * it by channel number, shows it in a side list, and plays the chosen channel by asking the server
 * for a play URL and handing it to MediaPlayerCore. A 499 ms Handler tick drives all timed UI:
 * hiding the list and the number/name overlay after idle periods, committing a channel typed on
 * the digit keys or stepped with up/down, and hiding the loading spinner once playback moves. Key
 * events reset the idle counter, and channel changes from keys only set pending state that the
 * tick later acts on. Play requests carry a task id so only the newest reply is used, and the last
 * channel that actually started is saved on finish and chosen first on the next launch.
 */
package com.dalnorix.hunan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnorix.core.domain.ChannelInfoV2;
import com.dalnorix.core.domain.ChannelItemInfoV2;
import com.dalnorix.core.domain.PlayInfo;
import com.dalnorix.core.domain.PlayInfoV2;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.uilogic.InitApiData;
import com.dalnorix.hunan.widget.LiveChannelListView;
import com.dalnorix.hunan.widget.ProgressView;
import com.dalnorix.media.player.MediaPlayerCore;
import com.dalnorix.player.MediaPlayerAdapter;
import com.dalnorix.sccms.api.SccmsApiGetChannelListV2Task;
import com.dalnorix.sccms.api.SccmsApiRequestVideoPlayV2Task;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.ui.UITools;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class ScLiveMplayerActivity extends DialogActivity {
	private static final String TAG = ScLiveMplayerActivity.class.getSimpleName();

	private MediaPlayerCore mplayer;
	private RelativeLayout root;
	private LiveChannelListView liveChannelView;
	private ProgressView loadingView;
	private TextView channelNum;
	private TextView channelName;
	/**
	 * Time of the first Back press in a pair; a second Back within 2500 ms of it finishes the
	 * activity.
	 */
	private long lastBackPressedTime;
	private Toast toast;
	/**
	 * Tick period in ms of the Handler loop; TIME_NOOPTION_UPON, TIME_CHANNGE_CHANNEL_UPON and
	 * TIME_SHOW_EPISODE_VIEW count these ticks, so 16 ticks is about 8 s and 4 ticks about 2 s.
	 */
	private static final int PLAYER_TIMER = 499;
	private static final int TIME_NOOPTION_UPON = 16;
	private static final int TIME_CHANNGE_CHANNEL_UPON = 4;
	/**
	 * Ticks since the last key event or selection; dispatchKeyEvent and processOnclick reset it to
	 * 0, and checkNoOption increments it.
	 */
	private int onOptionTime = 0;
	/**
	 * Bit set of overlays currently shown; only DISPLAY_VIEW_EPISODE is used, for the channel
	 * list.
	 */
	private int displayViews = 0;

	// view
	private static final int DISPLAY_VIEW_EPISODE = 1;// LiveChannelList
	
	private static final int TIME_SHOW_EPISODE_VIEW = 16;
	/**
	 * Ticks since the channel list was last shown or navigated; past 16 the list is hidden.
	 */
	private int showEpisodeTimer = 0;
	
	//data
	private ArrayList<ChannelItemInfoV2> info;
	private LiveChannelListView.ChannelListAdapter adapter;
	private int currentIndex = 0;

	/**
	 * Single message code for the tick loop, so removeMessages can cancel it.
	 */
	private static final int HANDLER_WHAT = 1000;
	/**
	 * Default offset, 5 minutes in ms, subtracted from server time when a channel's tsLimitPos is
	 * negative.
	 */
	private static final int TIME_LIMIT = 300000; // ms

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		root = new RelativeLayout(this);
		setContentView(root);
	
		// The first tick is delayed by 499 ms and delivered on this thread after onCreate returns,
		// so initView has built the views by then.
		mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, PLAYER_TIMER);
		
		initView();
	}

	/**
	 * Runs once per tick. Order matters: checkNoOption increments onOptionTime before
	 * checkChangeChannel reads it, so a pending channel commits on the fourth tick after the last
	 * key, about 2 s later.
	 */
	private void processTimeTask() {
		checkDisplayView();
		checkNoOption();
		checkChangeChannel();
		checkInBufferState();
	}

	/**
	 * Commits a pending channel once keys have been idle for 4 ticks. channelNumToChange is read
	 * as a 1-based position in the sorted list, not matched against channelNum: "053" becomes
	 * index 52. A valid index plays that entry; a non-numeric or out-of-range value restores the
	 * labels of the channel already selected. The pending string is cleared on every path, so the
	 * next digit starts a new entry.
	 */
	private void checkChangeChannel() {
		if (needChangeChannelByNum && onOptionTime >= TIME_CHANNGE_CHANNEL_UPON ) {
			needChangeChannelByNum = false;

			if (info == null || info.size() == 0) {
				channelNumToChange = "";
				return;
			}

			int index = -1;
			try {
				index = Integer.valueOf(channelNumToChange) - 1;
			} catch (NumberFormatException ex) {
				// ignore
			}
			channelNumToChange = "";
			
			int size = info.size();
			if (size > 0 && index >= 0 && index < size) {
				processOnclick(index);
				adapter.setSelectItem(index);
			} else {
				// 还原原始数据
				channelNum.setText(currentNum);
				channelName.setText(currentName);
			}
		}
	}

	/**
	 * Increments the list's idle counter every tick and hides the list once it exceeds 16 ticks
	 * while shown; key handling resets the counter.
	 */
	private void checkDisplayView() {
		showEpisodeTimer++;
		
		if ((displayViews & DISPLAY_VIEW_EPISODE) > 0 && showEpisodeTimer > TIME_SHOW_EPISODE_VIEW) {
			setEipsodeVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps displayViews in step with the list: showing sets the bit and gives the list focus, and
	 * hiding clears both. Does nothing before initView creates the list.
	 */
	public void setEipsodeVisibility(int visibility) {
		if (liveChannelView != null) {
			if (visibility == View.VISIBLE) {
				displayViews |= DISPLAY_VIEW_EPISODE;
				liveChannelView.requestFocus();
				liveChannelView.setVisibility(visibility);
			} else {
				displayViews &= ~DISPLAY_VIEW_EPISODE;
				liveChannelView.clearFocus();
				liveChannelView.setVisibility(visibility);
			}
		}
	}
	

	/**
	 * Builds the view tree in stacking order: the player fills the root first, so the list,
	 * spinner and labels added afterwards draw over it. Listeners are attached and loading starts
	 * only after every view exists, because the callbacks touch these views.
	 */
	private void initView() {

		mplayer = new MediaPlayerCore(this);
		root.addView(mplayer, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mplayer.setBackgroundColor(Color.TRANSPARENT);

		// liveChannelView
		liveChannelView = new LiveChannelListView(this);
		RelativeLayout.LayoutParams listViewlp = new RelativeLayout.LayoutParams(
				App.Operation(300), RelativeLayout.LayoutParams.WRAP_CONTENT);
		listViewlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		listViewlp.addRule(RelativeLayout.CENTER_VERTICAL);
		listViewlp.rightMargin = App.Operation(40);
		listViewlp.topMargin = App.Operation(35);
		listViewlp.bottomMargin = App.Operation(35);
		root.addView(liveChannelView, listViewlp);
		liveChannelView.bringToFront();
		liveChannelView.setFocusable(true);
		// The list starts visible with focus and its idle counter at 0, so it hides after about 8
		// s without keys.
		setEipsodeVisibility(View.VISIBLE);  

		liveChannelView.setBackgroundColor(Color.parseColor("#CC000000"));
		liveChannelView.setDivider(null);
		adapter = new LiveChannelListView.ChannelListAdapter();
		liveChannelView.setAdapter(adapter);
		liveChannelView.setSelector(R.drawable.live_item_selector);
		// A click in the list plays that row right away, with no idle delay.
		liveChannelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				processOnclick(position);
			}
		});

		loadingView = new ProgressView(this);
		RelativeLayout.LayoutParams loadinglp = new RelativeLayout.LayoutParams(
			App.Operation(105),
			App.Operation(105));
		loadinglp.addRule(RelativeLayout.CENTER_IN_PARENT);
   		// The spinner stays visible until onPrepared or checkInBufferState hides it.
   		loadingView.setVisibility(View.VISIBLE);
		loadingView.bringToFront();
		root.addView(loadingView, loadinglp);



        // Large bold channel number, placed above the name at the bottom left.
        channelNum = new TextView(this);
        channelNum.getPaint().setTextSize(App.Operation(60));
        channelNum.setTextColor(Color.WHITE);
        channelNum.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams channelNumLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        channelNumLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        channelNumLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        channelNumLp.bottomMargin = App.Operation(80);
        channelNumLp.leftMargin = App.Operation(30);
        root.addView(channelNum, channelNumLp);

        channelName = new TextView(this);
        channelName.getPaint().setTextSize(App.Operation(40));
        channelName.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams channelNameLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        channelNameLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        channelNameLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        channelNameLp.bottomMargin = App.Operation(30);
        channelNameLp.leftMargin = App.Operation(30);
        root.addView(channelName, channelNameLp);


		initMediaPlayer();

		// Loading begins now if the app interface is ready; otherwise it waits for the service and
		// API setup callbacks.
		checkAppInterfaceReady(getIntent());
	}
	
	/**
	 * Every key, press or release, counts as activity and resets onOptionTime. Left and right
	 * become volume keys through inputKeyEvent. While the list is shown, up, down and centre go to
	 * it and reset its idle timer; while it is hidden, up/down and the channel keys step the
	 * channel. Digits, opening the list with centre, and Back act on release. Keys not consumed
	 * fall through to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.i(TAG, "dispatchKeyEvent event=" + event);
		onOptionTime = 0;

		int index;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				inputKeyEvent(KeyEvent.KEYCODE_VOLUME_DOWN);
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				inputKeyEvent(KeyEvent.KEYCODE_VOLUME_UP);
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						return liveChannelView.dispatchKeyEvent(event);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						return liveChannelView.dispatchKeyEvent(event);
					}
					
					break;
				}
				if (info != null && info.size() > 0) {
					int size = info.size();
					// Wraps around: with 5 channels and indexTemp 0, down gives (0 - 1 + 5) % 5 =
					// 4, the last entry; adding size keeps the operand non-negative.
					index = (indexTemp -1 + size) % size;
				} else {
					index = -1;
				}
				if (index != -1) {
					changeChannelByUpOrDownKey(index);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						return liveChannelView.dispatchKeyEvent(event);
					}
					break;
				}
				if (info != null && info.size() > 0) {
					int size = info.size();
					// Up steps to the next entry and wraps from the last to 0: with 5 channels and
					// indexTemp 4, (4 + 1 + 5) % 5 = 0.
					index = (indexTemp + 1+ size) % size;
				} else {
					index = -1;
				}
				if (index != -1) {
					changeChannelByUpOrDownKey(index);
				}
				break;
			// The channel keys step like up and down but never consult the list, even while it is
			// shown.
			case KeyEvent.KEYCODE_CHANNEL_UP:
				if (info != null && info.size() > 0) {
					int size = info.size();
					index = (indexTemp + 1 + size) % size;
				} else {
					index = -1;
				}
				if (index != -1) {
					changeChannelByUpOrDownKey(index);
				}
				break;
			case KeyEvent.KEYCODE_CHANNEL_DOWN:
				if (info != null && info.size() > 0) {
					int size = info.size();
					index = (indexTemp -1 + size) % size;
				} else {
					index = -1;
				}
				if (index != -1) {
					changeChannelByUpOrDownKey(index);
				}
				break;

			default:
				break;
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_0:
				changeVideoToNumberedChannel("0");
				break;
			case KeyEvent.KEYCODE_1:
				changeVideoToNumberedChannel("1");
				break;
			case KeyEvent.KEYCODE_2:
				changeVideoToNumberedChannel("2");
				break;
			case KeyEvent.KEYCODE_3:
				changeVideoToNumberedChannel("3");
				break;
			case KeyEvent.KEYCODE_4:
				changeVideoToNumberedChannel("4");
				break;
			case KeyEvent.KEYCODE_5:
				changeVideoToNumberedChannel("5");
				break;
			case KeyEvent.KEYCODE_6:
				changeVideoToNumberedChannel("6");
				break;
			case KeyEvent.KEYCODE_7:
				changeVideoToNumberedChannel("7");
				break;
			case KeyEvent.KEYCODE_8:
				changeVideoToNumberedChannel("8");
				break;
			case KeyEvent.KEYCODE_9:
				changeVideoToNumberedChannel("9");
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						return liveChannelView.dispatchKeyEvent(event);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						return liveChannelView.dispatchKeyEvent(event);
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// 显示频道列表
				if ((displayViews & DISPLAY_VIEW_EPISODE) == 0) {
					if (liveChannelView != null) {
						showEpisodeTimer = 0;
						setEipsodeVisibility(View.VISIBLE);
					}
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back first closes a shown list, with its timer set past the limit so
				// checkDisplayView treats it as expired; only with the list hidden does Back go to
				// the double-press exit.
				if ((displayViews & DISPLAY_VIEW_EPISODE) > 0) {
					showEpisodeTimer = TIME_SHOW_EPISODE_VIEW + 1;
					setEipsodeVisibility(View.INVISIBLE);
					return true;
				}
				
				return processBackpressed();
			default:
				break;
			}
		}

		
		return super.dispatchKeyEvent(event);
	}

	// 需要改变播放频道的字符串
	private String channelNumToChange = "";
	/**
	 * Set by digit or step keys; checkChangeChannel clears it once it commits or rejects the
	 * pending number.
	 */
	private boolean needChangeChannelByNum = false;

	// 数字键直接跳转到该频道的处理
	private void changeVideoToNumberedChannel(String value) {
		// Builds a left-padded number of up to three digits: 5, 3, 7 give "005", "053", "537", and
		// 0 then 4 gives "000" then "004". Once the value is 100 or more further digits are
		// dropped, though the pending flag and title are still refreshed.
		if (channelNumToChange.isEmpty()) {
			channelNumToChange = "00"+value;
		} else {
			int channelIndex = Integer.valueOf(channelNumToChange);
			if (channelIndex < 10) {
				channelNumToChange = "0"+channelIndex+value;
			}
			else if (channelIndex < 100) {
				channelNumToChange = channelIndex+value;
			}
		}

		needChangeChannelByNum = true;
		setTitleChannelNum(channelNumToChange);
	}

	/**
	 * Labels of the channel last selected by processOnclick, restored when a typed number matches
	 * no entry.
	 */
	private String currentName = "";
	private String currentNum = "";
	
	// 上下键逐个切换频道的处理
	private int indexTemp = 0;
	/**
	 * Moves the cursor and shows the padded number at once but only marks the change as pending;
	 * the stream switches when checkChangeChannel sees 4 idle ticks, so rapid presses skip through
	 * channels without starting each one.
	 */
	public void changeChannelByUpOrDownKey(int index) {
		// 判断index智能重置channelNumToChange
		indexTemp = index;
		// Index 0 shows "001", index 41 shows "042".
		int value = index+1;

		if (value < 10) {
			channelNumToChange = "00"+value;
		} else if (value >= 10 && value < 100) {
			channelNumToChange = "0"+value;
		} else {
			channelNumToChange = ""+value;			
		}
		setTitleChannelNum(channelNumToChange);
		needChangeChannelByNum = true;
	}

    /**
     * Clears and hides the name so only the number being entered shows; the next tick's
     * checkNoOption makes the name view visible again, with empty text.
     */
    private void setTitleChannelNum(String channelNumToChange) {
        if (channelName != null) {
            channelName.setText("");
            channelName.setVisibility(View.INVISIBLE);
        }
        if (channelNum != null) {
            channelNum.setText(channelNumToChange);
            channelNum.setVisibility(View.VISIBLE);
        }
    }

    private boolean processBackpressed() {
		// A second press within 2500 ms exits and cancels the hint toast; a later press starts a
		// new pair. The key is always reported as consumed.
		if (System.currentTimeMillis() - lastBackPressedTime <= 2500) {
			if (toast != null) {
				toast.cancel();
			}
			finish();
		} else {
			lastBackPressedTime = System.currentTimeMillis();
			showQuitNotice();
		}

		return true;
	}

	/**
	 * Records the position as current and as the stepping cursor, shows the spinner, updates
	 * labels and highlight, and resets the idle counter. A play request starts only when the
	 * entry's id differs from playingVideoId, which is set only in onPrepared, so choosing a
	 * channel still preparing requests it again.
	 */
	private void processOnclick(int position) {
		if (position >=0 || position < adapter.getCount()) {
               currentIndex = position;
			   indexTemp = currentIndex;
               loadingView.setVisibility(View.VISIBLE);
               adapter.setSelectItem(position);
               onOptionTime = 0;
              	currentNum = buildChannelNum(info.get(position).channelNum);
				currentName = info.get(position).name;
				channelNum.setText(currentNum);
				channelName.setText(currentName);
				ChannelItemInfoV2 item = info.get(position);
				String videoId = item.id;
				if (playingVideoId == null || !playingVideoId.equals(videoId)) {
					startToPlay(item);
	            }
		}
	}

	/**
	 * Id of the channel whose play request is in flight; copied to playingVideoId once the player
	 * is prepared.
	 */
	private String currentTryPlayVideoId;
	private String playingVideoId;
	/**
	 * Id of the newest play request; replies with any other id are ignored.
	 */
	private int taskId;
	private String packageId;
	private String categoryId;

	private void initMediaPlayer() {
		Logger.i(TAG, "bindMediaPlayerCore()");
		if (mplayer == null) {
			Logger.e(TAG, "bindMediaPlayerCore() mpCore is null");
		} else {
			mplayer.setOnPreparedListener(mPreparedListener);
			mplayer.setOnInfoListener(mInfoListener);
			mplayer.setOnErrorListener(mErrorListener);
			mplayer.setOnCompletionListener(mCompletionListener);
		}
	}

	/**
	 * Playback is ready: hide the spinner, mark the attempted channel as playing and start it. The
	 * tick loop is restarted with an immediate message, dropping the pending one so only one loop
	 * runs.
	 */
	private MediaPlayerAdapter.OnPreparedListener mPreparedListener = new MediaPlayerAdapter.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayerAdapter mp) {
			Logger.i(TAG, "onPrepared");
			loadingView.setVisibility(View.INVISIBLE);
			playingVideoId = currentTryPlayVideoId;
			mplayer.start();
			mHandler.removeMessages(HANDLER_WHAT);
			mHandler.sendEmptyMessage(HANDLER_WHAT);
		}
	};

	/**
	 * Only logs; codes 701 and 702 get their own messages, and returning false leaves the event
	 * unhandled here.
	 */
	private MediaPlayerAdapter.OnInfoListener mInfoListener = new MediaPlayerAdapter.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayerAdapter mp, int what, int extra) {
			Logger.i(TAG, "MediaPlayerAdapter.OnInfoListener what:" + what
					+ ", extra:" + extra);
			if (what == 701) {
				Logger.i(TAG, "MediaPlayerAdapter.OnInfoListener 发生一次卡顿");
			} else if (what == 702) {
				Logger.i(TAG, "MediaPlayerAdapter.OnInfoListener 卡顿恢复");
			}
			return false;
		}
	};

	/**
	 * Shows an error toast and reports the error as handled; no retry or channel change follows.
	 */
	private MediaPlayerAdapter.OnErrorListener mErrorListener = new MediaPlayerAdapter.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayerAdapter mp, int what, int extra) {
			Logger.i(TAG, "OnErrorListener.onError() what:" + what + ", extra:"
					+ extra);
			UITools.ShowCustomToast(ScLiveMplayerActivity.this, "播放错误");
			return true;
		}
	};

	private MediaPlayerAdapter.OnCompletionListener mCompletionListener = new MediaPlayerAdapter.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayerAdapter mp) {
			Logger.i(TAG, "OnCompletionListener.onCompletion()");
		}
	};

	/**
	 * Stops the current stream, remembers which id is being tried, and sends a LIVE play request
	 * with a date and time derived from tsLimitPos. Overwriting taskId makes replies to any
	 * earlier request stale.
	 */
	private void startToPlay(ChannelItemInfoV2 item) {
		mplayer.stop();
		currentTryPlayVideoId = item.id;
		taskId = ServerApiManager.i().ApiRequestVideoPlayV2(
				currentTryPlayVideoId, 1, packageId,
				item.categoryId, "", 0, "", "", getDateStr(item.tsLimitPos), getTimeStr(item.tsLimitPos),"",
				"LIVE", new SccmsApiRequestVideoPlayV2TaskListener());
	}

	/**
	 * OnServiceOK runs InitApiData, whose OnApiOk calls initData when the result is 1 or finishes
	 * the activity otherwise.
	 */
	private void checkAppInterfaceReady(Intent intent){
		if (GlobalLogic.getInstance().isAppInterfaceReady()) {
			initData(intent);		
		} else {
			App.getInstance().setOnserviceOKListener(new OnServiceOK());
		}
	}

	/**
	 * Both the channel list and play requests need the live package id; when it is empty a toast
	 * is shown and nothing loads.
	 */
	private void initData(Intent intent) {
		packageId = GlobalLogic.getInstance().getLivePackageId();
		if (TextUtils.isEmpty(packageId)) {
			UITools.ShowCustomToast(getApplicationContext(), "抱歉，未知异常，请稍后重试！！！");
		} else {
			requestChannelList();
		}
	}

	public void requestChannelList() {
		Logger.i(TAG, "initData() refreshChannelList()");
		SccmsApiGetChannelListV2TaskListener lsnr = new SccmsApiGetChannelListV2TaskListener();
		ServerApiManager.i().APIGetChannelListV2(packageId,
				"1000", lsnr);
	}

	private void showQuitNotice() {
		toast = new Toast(this);

		TextView view = new TextView(this);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, App.Operation(50));
		view.setBackgroundColor(Color.parseColor("#FF426AB3"));
		view.setText("再按一次退出播放");
		view.setTextSize(App.Operation(30));
		view.setTextColor(Color.WHITE);
		view.setPadding(App.Operation(20), App.Operation(10), App.Operation(20),
				App.Operation(10));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Both callbacks compare the reply's task id with taskId first, so a reply to a superseded
	 * request neither shows an error nor replaces the stream.
	 */
	class SccmsApiRequestVideoPlayV2TaskListener implements
			SccmsApiRequestVideoPlayV2Task.ISccmsApiRequestVideoPlayV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo,
				ServerApiCommonError error) {
			Logger.i(TAG,
					"debug SccmsApiRequestVideoPlayV2TaskListener.onError() error:"
							+ error.toString());
			if (taskId != taskInfo.getTaskId()) {
				Logger.i(TAG,
						"debug SccmsApiRequestVideoPlayV2TaskListener.onError() invalid task");
				return;
			}

			UITools.ShowCustomToast(ScLiveMplayerActivity.this, "鉴权错误，请稍后重试！！！");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo, PlayInfoV2 result) {
			Logger.i(TAG,
					"debug SccmsApiRequestVideoPlayV2TaskListener.onSuccess() result:"
							+ result.toString());
			if (taskId != taskInfo.getTaskId()) {
				return;
			}

			// A URL that cannot be parsed or set yields a toast; onPrepared follows once the
			// player is ready.
			try {
				PlayInfo info = new PlayInfo();
				info.playUrl = result.playUrl;
				Uri uri = Uri.parse(info.playUrl);
				mplayer.setVideoURI(uri);
			} catch (Exception e) {
				UITools.ShowCustomToast(ScLiveMplayerActivity.this, "未知异常，请稍后重试！！！");
			}
		}
	}
	
	private void setPlayInfoVisibility(int visiblity) {
		if (channelName != null) channelName.setVisibility(visiblity);
		if (channelNum != null) channelNum.setVisibility(visiblity);
	}

	class SccmsApiGetChannelListV2TaskListener
			implements
			SccmsApiGetChannelListV2Task.ISccmsApiGetChannelListV2TaskListener {
		@Override
		public void onError(ServerApiTaskInfo taskInfo,
				ServerApiCommonError error) {
			Logger.i(TAG,
					"SccmsApiGetChannelListV2TaskListener.onError() error:"
							+ error.toString());
			UITools.ShowCustomToast(ScLiveMplayerActivity.this, "抱歉，加载数据失败，请稍后重试！！！");
		}

		@Override
		public void onSuccess(ServerApiTaskInfo taskInfo,
				ChannelInfoV2 result) {
			ChannelInfoV2 channelListDataV2 = result;
			// A new list replaces any earlier one; null entries are skipped, so indexes refer to
			// this filtered list.
			info = new ArrayList<ChannelItemInfoV2>();
			for (int idx = 0; idx < channelListDataV2.channelList.size(); idx++) {
				ChannelItemInfoV2 cItem = channelListDataV2.channelList
						.get(idx);
				if (cItem != null) info.add(cItem);
			}

			// 排序
			Collections.sort(info, new Comparator<Object>() {
				@Override
				public int compare(Object lhs,
						Object rhs) {
					if (lhs instanceof ChannelItemInfoV2
							&& rhs instanceof ChannelItemInfoV2) {
						if (((ChannelItemInfoV2) lhs).channelNum > ((ChannelItemInfoV2) rhs).channelNum)
							return 1;
						else if (((ChannelItemInfoV2) lhs).channelNum == ((ChannelItemInfoV2) rhs).channelNum)
							return 0;
					}

					return -1;
				}
			});

			// The adapter gets the same list object that the key handlers index into.
			adapter.setChannelList(info);
			adapter.notifyDataSetChanged();

			// With an empty list there is nothing to play and a toast is shown.
			ChannelItemInfoV2 item = getPlayVideoFirst();
			if (item == null) {
				UITools.ShowCustomToast(ScLiveMplayerActivity.this, "未知异常！！！");
				return;
			} else {
				processOnclick(getIndexOfItem(item));
			}
		}

		/**
		 * Linear search by id; returns 0 when the item is null or absent, which selects the first
		 * entry.
		 */
		private int getIndexOfItem(ChannelItemInfoV2 item) {
			if (item != null) {
				int size = info.size();
				for (int i = 0; i < size; i++) {
					if (info.get(i).id.equals(item.id)) {
						return i;
					}
				}
				return 0;
			}

			return 0;
		}

		/**
		 * Prefers the channel whose id matches the record saved at the last finish; without a
		 * match the first sorted entry is used. Returns null only when the list is empty.
		 */
		private ChannelItemInfoV2 getPlayVideoFirst() {
			if (info != null && info.size() > 0) {
				int size = info.size();
				String record = getLiveRecord();
				for (int i = 0; i < size; i++) {
					if (info.get(i).id.equals(record)) {
						return info.get(i);
					}
				}
				return info.get(0);
			}

			return null;
		}
	}

	private class OnApiOk implements InitApiData.onApiOKListener {
		@Override
		public void onApiOk(int result) {
			Logger.i(TAG, "result=" + result);
			if (result == 1) {
				Logger.i(TAG, "initApi ok");
				initData(getIntent());
			} else {
				onNeedFinishActivity();
			}
		}

		@Override
		public void onNeedFinishActivity() {
			ScLiveMplayerActivity.this.finish();
		}

		@Override
		public void onGetApiDataError() {
		}
	}
	
	private class OnServiceOK implements App.OnServiceOKListener {
		@Override
		public void onServiceOK() {
			Logger.i(TAG, "onServiceOK");
			InitApiData init = new InitApiData(ScLiveMplayerActivity.this);
			init.setOnApiOkListener(new OnApiOk());
		}
	}

	// 记录最后一次播放的视频
	private void writeLiveRecord(String videoId) {
		// Stores the id in the private LiveRecord preferences under videoId; commit writes
		// synchronously.
		SharedPreferences sp = getSharedPreferences("LiveRecord",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("videoId", videoId);
		editor.commit();
	}

	private String getLiveRecord() {
		SharedPreferences sp = getSharedPreferences("LiveRecord",
				MODE_PRIVATE);
		return sp.getString("videoId", "");
	}

	/**
	 * Saves the channel that reached onPrepared, so the next launch resumes it, and stops the tick
	 * loop before closing.
	 */
	public void finish() {
		if (!TextUtils.isEmpty(playingVideoId)) {
			writeLiveRecord(playingVideoId);
		}
		mHandler.removeMessages(HANDLER_WHAT);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The tick loop is removed here too, and the player is stopped so the stream ends with the
		// screen.
		mHandler.removeMessages(HANDLER_WHAT);
		if (mplayer != null) {
			mplayer.stop();
		}
		super.onDestroy();
	}

	/**
	 * Reposts itself after each tick, so the loop runs until finish() or onDestroy() removes
	 * pending messages.
	 */
	private Handler mHandler = new Handler() {
		// Each tick runs processTimeTask on the handler's thread, then schedules the next 499 ms
		// later.
		@Override
		public void handleMessage(Message msg) {
			processTimeTask();
			mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, PLAYER_TIMER);
		}
	};

	/**
	 * Date part, yyyyMMdd, of server time minus defaultPos ms; a negative defaultPos means 5
	 * minutes back, so at 00:02 server time the result is the previous day.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDateStr(int defaultPos) {
		if (defaultPos < 0) {
			defaultPos = TIME_LIMIT; //默认值为五分钟
		}
		long date = SystemTimeManager.getCurrentServerTime() - defaultPos; //服务器时间减去偏移
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		return formatter.format(new Date(date));
	}

	/**
	 * Time part, HHmmss, of the same offset: server time 12:00:00 with a negative defaultPos gives
	 * "115500", and 0 gives the current server time.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTimeStr(int defaultPos) {
		if (defaultPos < 0) {
			defaultPos = TIME_LIMIT; //默认值为五分钟
		}
		long date = SystemTimeManager.getCurrentServerTime() - defaultPos; //服务器时间减去偏移
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss", Locale.CHINA);
		return formatter.format(new Date(date));
	}

	/**
	 * The number and name show for up to 16 ticks, about 8 s, after the last key or selection,
	 * then hide; running every tick, it also re-shows labels hidden elsewhere while keys are
	 * active.
	 */
	private void checkNoOption() {
		onOptionTime++;
		if (onOptionTime > TIME_NOOPTION_UPON) {
			setPlayInfoVisibility(View.INVISIBLE);
		} else {
			setPlayInfoVisibility(View.VISIBLE);
		}
	}

	/**
	 * Zero-pads to three digits: 7 gives "007", 42 gives "042", 123 stays "123".
	 */
	private String buildChannelNum(int num) {
		String channelNumStr = "";
		if (num < 10) {
			channelNumStr = "00"+num;
		} else if (num >= 10 && num < 100) {
			channelNumStr = "0"+num;
		} else {
			channelNumStr = ""+num;
		}

		return channelNumStr;
	}


	/**
	 * Injects a key through the shell input command, turning left and right into volume down and
	 * up. The process starts in a task posted on the calling thread's looper; a separate thread
	 * waits for it, then closes its three streams. Failures are only printed.
	 */
	public void inputKeyEvent(final int keyCode) {
		Handler handler = new android.os.Handler();
		handler.post(new Runnable() {
		            @Override
		            public void run() {
		                try {
		                    ProcessBuilder pb = new ProcessBuilder("input", "keyevent", String.valueOf(keyCode));
		                    final Process p = pb.start();
		                    new Thread(new Runnable() {
		                        @Override
		                        public void run() {
		                            try {
		                                p.waitFor();
		                            } catch (InterruptedException e) {
		                                e.printStackTrace();
		                            }
		                            try {
		                                p.getOutputStream().close();
		                                p.getInputStream().close();
		                                p.getErrorStream().close();
		                            } catch (IOException e) {
		                                e.printStackTrace();
		                            }
		                        }
		                    }).start();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }
		        });
	}

	private int lastPlayPos;
	private int currentPlayPos;
	/**
	 * Hides the spinner once the position changes between two ticks, that is, once playback
	 * advances; a still position leaves the spinner as it is.
	 */
	private void checkInBufferState() {
		if (mplayer != null && loadingView != null) {
			currentPlayPos = mplayer.getCurrentPosition();
			if (currentPlayPos != lastPlayPos) {
				loadingView.setVisibility(View.INVISIBLE);
			}
			lastPlayPos = currentPlayPos;
		}
	}
}
