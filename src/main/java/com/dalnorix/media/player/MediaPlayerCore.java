package com.dalnorix.media.player;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.dalnorix.player.MediaPlayerAdapter;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

/**
 * The old screens' player view: it plays an address on the app's player (XulMgtvPlayer, whose
 * view it holds) and tells the screen's listeners its events through its engine's adapter.
 */
public class MediaPlayerCore extends FrameLayout {
	private static final int MEDIA_INFO_BUFFERING_START = 701;
	private static final int MEDIA_INFO_BUFFERING_END = 702;

	private final XulMgtvPlayer player = new XulMgtvPlayer();
	private final Adapter adapter = new Adapter();
	private MediaPlayerAdapter.OnPreparedListener preparedListener;
	private MediaPlayerAdapter.OnInfoListener infoListener;
	private MediaPlayerAdapter.OnErrorListener errorListener;
	private MediaPlayerAdapter.OnCompletionListener completionListener;

	public MediaPlayerCore(Context context) {
		super(context);
		player.init(context, this);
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

	public void setVideoURI(Uri uri) {
		player.open(uri.toString());
	}

	public void start() {
		player.play();
	}

	public void stop() {
		player.stop();
	}

	public int getCurrentPosition() {
		return (int) player.getCurrentPosition();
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
			return errorListener != null && errorListener.onError(adapter, errCode, 0);
		}

		@Override
		public boolean onPrepared(XulMediaPlayer p) {
			if (preparedListener != null) {
				preparedListener.onPrepared(adapter);
			}
			return true;
		}

		@Override
		public boolean onStart(XulMediaPlayer p, String url, boolean isFirst, boolean retry) {
			return false;
		}

		@Override
		public boolean onSeekComplete(XulMediaPlayer p, long seekPos) {
			return false;
		}

		@Override
		public boolean onComplete(XulMediaPlayer p) {
			if (completionListener != null) {
				completionListener.onCompletion(adapter);
			}
			return true;
		}

		@Override
		public boolean onBuffering(XulMediaPlayer p, boolean isBuffering, float bufferPercentage) {
			return infoListener != null && infoListener.onInfo(adapter,
					isBuffering ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END, 0);
		}

		@Override
		public boolean onProgress(XulMediaPlayer p, long pos) {
			return false;
		}

		@Override
		public boolean onFirstFrame(XulMediaPlayer p) {
			return false;
		}

		@Override
		public void onDestroy(XulMediaPlayer p) {
		}

		@Override
		public void onVideoSizeChanged(XulMediaPlayer p, int width, int height) {
		}
	}
}
