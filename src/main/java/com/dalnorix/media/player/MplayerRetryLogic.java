package com.dalnorix.media.player;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;

import java.util.HashSet;

/**
 * Counts the VOD player's retries of one play against its limits. While the play address is
 * asked for (state 0x100) a retry asks again, up to vodRetryCount times; once the player has
 * opened an address (0x101, set by the player) a retry plays again, up to playRetryCount times.
 * request_times counts the requests of the play (the first is 1) and goes to the server with
 * svrip, the server that answered last, so that a retry is sent elsewhere.
 */
public class MplayerRetryLogic {
	private static final String TAG = MplayerRetryLogic.class.getSimpleName();
	public static final int STATE_REQUEST = 0x100;
	public static final int STATE_PLAY = 0x101;

	private final int vodRetryCount;
	private final int playRetryCount;
	/** The servers (svrip) that answered this play. */
	private final HashSet<String> svrips = new HashSet<String>();
	public int state = STATE_REQUEST;
	public int request_times = 1;
	public int play_times = 1;
	public String svrip = "";

	public MplayerRetryLogic(int vodRetryCount, int playRetryCount) {
		this.vodRetryCount = vodRetryCount;
		this.playRetryCount = playRetryCount;
	}

	/** A new play: no retry yet, the address still to ask for. */
	public void initRetryParams() {
		state = STATE_REQUEST;
		request_times = 1;
		play_times = 1;
		svrip = "";
		svrips.clear();
	}

	/** Whether the address may be asked for again. */
	public boolean isCanRequest() {
		return request_times <= vodRetryCount;
	}

	/** Whether the address may be played again. */
	public boolean isCanRetry() {
		return play_times <= playRetryCount;
	}

	/** Counts a retry: one more request, and in the play state one more play. */
	public void addPlayRequestCount() {
		if (!TextUtils.isEmpty(svrip)) {
			svrips.add(svrip);
		}
		request_times++;
		if (state == STATE_PLAY) {
			play_times++;
		}
	}

	/** How many servers answered this play. */
	public int getSvipCount() {
		int count = svrips.size();
		if (!TextUtils.isEmpty(svrip) && !svrips.contains(svrip)) {
			count++;
		}
		return count;
	}

	public void print(String info) {
		Logger.i(TAG, info + " state:" + Integer.toHexString(state) + ", request_times:" + request_times
				+ ", play_times:" + play_times + ", svrip:" + svrip);
	}
}
