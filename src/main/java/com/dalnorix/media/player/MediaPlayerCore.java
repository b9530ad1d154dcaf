/*
 * Plays an address on the held player, whose view the constructor creates with this layout as its
 * parent, and turns that player's events (through Events) into the screen's listener callbacks,
 * each handed the Adapter as its player. playState is kept by this class alone, moved by its own
 * calls and by those events rather than read back from the player. The chosen ratio drives
 * onMeasure, which resizes the video view to the largest centred box of that shape; changing the
 * ratio or getting a new video size asks for a new layout. Listeners should be set before
 * setVideoURI, since events fire to whatever listener is set at that moment.
 */
package com.dalnorix.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnorix.core.utils.Logger;

import com.dalnorix.player.MediaPlayerAdapter;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

/**
 * The old screens' player view: it plays an address on the app's player (XulMgtvPlayer, whose
 * view it holds) and tells the screen's listeners its events through its engine's adapter. The
 * picture keeps the chosen shape (16:9, 4:3, 2.35:1, the video's own, or the whole view), centred.
 */
public class MediaPlayerCore extends FrameLayout {
	private static final String TAG = MediaPlayerCore.class.getSimpleName();
	/**
	 * These values match android.media.MediaPlayer's info and error codes, so listeners written
	 * for that API read them unchanged.
	 */
	private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;
	/** What the engine can't play (the Sohu stream has no engine in this build). */
	private static final int MEDIA_ERROR_UNSUPPORTED = -1010;

	/** Play states as getPlayState() tells them. */
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;

	/** Picture shapes, width / height; 0 fills the view, -1 is the video's own. */
	private static final float RATIO_FULL = 0f;
	private static final float RATIO_VIDEO = -1f;

	/**
	 * One player for the life of the view; its video view is the child that onMeasure resizes.
	 */
	private final XulMgtvPlayer player = new XulMgtvPlayer();
	/**
	 * Every listener gets this adapter as its player, so position and playing state are asked
	 * through it.
	 */
	private final Adapter adapter = new Adapter();
	private MediaPlayerAdapter.OnPreparedListener preparedListener;
	private MediaPlayerAdapter.OnInfoListener infoListener;
	private MediaPlayerAdapter.OnErrorListener errorListener;
	private MediaPlayerAdapter.OnCompletionListener completionListener;
	private MediaPlayerAdapter.OnSeekCompleteListener seekCompleteListener;
	private final View videoView;
	/**
	 * Not read back from the player: start() sets STATE_PLAYING at once, even while preparing is
	 * still going on.
	 */
	private int playState = STATE_IDLE;
	/**
	 * Starts at RATIO_FULL, so the picture fills the view until a layout method is called.
	 */
	private float ratio = RATIO_FULL;
	/**
	 * Both stay 0 until onVideoSizeChanged, so RATIO_VIDEO fills the view until then.
	 */
	private int videoWidth;
	private int videoHeight;

	public MediaPlayerCore(Context context) {
		super(context);
		videoView = player.init(context, this);
		// Events is registered right after init, so the player's callbacks reach this view's
		// listeners.
		player.setEventListener(new Events());
	}

	public void setOnPreparedListener(MediaPlayerAdapter.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnInfoListener(MediaPlayerAdapter.OnInfoListener l) {
		infoListener = l;
	}

	public void setOnErrorListener(MediaPlayerAdapter.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnCompletionListener(MediaPlayerAdapter.OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayerAdapter.OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri.toString());
	}

	public void setVideoURI(String url) {
		Logger.i(TAG, "setVideoURI " + url);
		// Stays STATE_PREPARING until Events.onPrepared moves it to STATE_PREPARED or onError to
		// STATE_ERROR.
		playState = STATE_PREPARING;
		player.open(url);
	}

	/**
	 * A stream of the Sohu player (its asset, clip and definition as JSON). The Sohu engine is not
	 * in this build, so the screen is told the stream can't be played.
	 */
	public void setVideoParamsForSohu(String params, String extra) {
		Logger.e(TAG, "setVideoParamsForSohu: no Sohu engine, " + params);
		playState = STATE_ERROR;
		if (errorListener != null) {
			// The listener is called right here, in the caller's thread, with extra 0.
			errorListener.onError(adapter, MEDIA_ERROR_UNSUPPORTED, 0);
		}
	}

	public void start() {
		start(false);
	}

	/** resume: playback goes on where it stood (after a pause or a seek) rather than first starting. */
	public void start(boolean resume) {
		Logger.i(TAG, "start resume:" + resume + " state:" + playState);
		// resume only reaches the log; play() is called the same way either way.
		player.play();
		playState = STATE_PLAYING;
	}

	public void pause() {
		player.pause();
		playState = STATE_PAUSED;
	}

	public void stop() {
		player.stop();
		playState = STATE_IDLE;
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getPlayState() {
		return playState;
	}

	public int getDuration() {
		// The player's long values are cast to int.
		return (int) player.getDuration();
	}

	public int getCurrentPosition() {
		return (int) player.getCurrentPosition();
	}

	public void changeVideoLayoutTo16v9() {
		changeVideoLayout(16f / 9f);
	}

	public void changeVideoLayoutTo4v3() {
		changeVideoLayout(4f / 3f);
	}

	public void changeVideoLayoutTo2351() {
		changeVideoLayout(2.35f);
	}

	public void changeVideoLayoutToFullScreen() {
		changeVideoLayout(RATIO_FULL);
	}

	public void changeVideoLayoutToDefault() {
		changeVideoLayout(RATIO_VIDEO);
	}

	private void changeVideoLayout(float r) {
		ratio = r;
		// The ratio takes effect on the next measure pass, where the video view's box is worked
		// out again.
		requestLayout();
	}

	/** The picture gets the largest centred box of the chosen shape inside the view. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		float r = ratio;
		if (r == RATIO_VIDEO) {
			// A 1920x1080 video gives r = 1.78; with no size known yet, r becomes 0, which fills
			// the view.
			r = videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : RATIO_FULL;
		}
		int w = LayoutParams.MATCH_PARENT;
		int h = LayoutParams.MATCH_PARENT;
		// For a 1920x1080 view and r = 4/3, 1920 > 1440, so w = 1440 and h fills: a 1440x1080 box.
		// For r = 2.35, 1920 < 2538, so h = round(1920 / 2.35) = 817: a 1920x817 box.
		if (r > 0 && width > 0 && height > 0) {
			if (width > height * r) {
				w = Math.round(height * r);
			} else {
				h = Math.round(width / r);
			}
		}
		// The params change before super.onMeasure, so the children are measured with the new size
		// in this same pass; gravity centres the box.
		if (videoView != null && videoView.getLayoutParams() instanceof LayoutParams) {
			LayoutParams lp = (LayoutParams) videoView.getLayoutParams();
			lp.width = w;
			lp.height = h;
			lp.gravity = Gravity.CENTER;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class Adapter extends MediaPlayerAdapter {
		@Override
		public int getCurrentPosition() {
			return MediaPlayerCore.this.getCurrentPosition();
		}

		@Override
		public boolean isPlaying() {
			return player.isPlaying();
		}
	}

	private class Events implements XulMediaPlayer.XulMediaPlayerEvents {
		@Override
		public boolean onError(XulMediaPlayer p, int errCode, String errInfo) {
			playState = STATE_ERROR;
			// The listener gets errCode as what and 0 as extra; errInfo is dropped, and the result
			// is false when no listener is set.
			return errorListener != null && errorListener.onError(adapter, errCode, 0);
		}

		@Override
		public boolean onPrepared(XulMediaPlayer p) {
			playState = STATE_PREPARED;
			if (preparedListener != null) {
				preparedListener.onPrepared(adapter);
			}
			return true;
		}

		@Override
		public boolean onStart(XulMediaPlayer p, String url, boolean isFirst, boolean retry) {
			// Start and progress events are not passed on; false is returned for them.
			return false;
		}

		@Override
		public boolean onSeekComplete(XulMediaPlayer p, long seekPos) {
			if (seekCompleteListener != null) {
				seekCompleteListener.onSeekComplete(adapter);
			}
			return true;
		}

		@Override
		public boolean onComplete(XulMediaPlayer p) {
			playState = STATE_PLAYBACK_COMPLETED;
			if (completionListener != null) {
				completionListener.onCompletion(adapter);
			}
			return true;
		}

		@Override
		public boolean onBuffering(XulMediaPlayer p, boolean isBuffering, float bufferPercentage) {
			// Buffering true becomes code 701, false becomes 702; false when no info listener is
			// set.
			return infoListener != null && infoListener.onInfo(adapter,
					isBuffering ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END, 0);
		}

		@Override
		public boolean onProgress(XulMediaPlayer p, long pos) {
			return false;
		}

		@Override
		public boolean onFirstFrame(XulMediaPlayer p) {
			return infoListener != null && infoListener.onInfo(adapter, MEDIA_INFO_VIDEO_RENDERING_START, 0);
		}

		@Override
		public void onDestroy(XulMediaPlayer p) {
		}

		@Override
		public void onVideoSizeChanged(XulMediaPlayer p, int width, int height) {
			videoWidth = width;
			videoHeight = height;
			// A new size re-runs onMeasure, so RATIO_VIDEO takes on the video's new shape.
			requestLayout();
		}
	}
}
