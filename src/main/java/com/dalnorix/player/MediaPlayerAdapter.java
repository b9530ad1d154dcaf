package com.dalnorix.player;

/**
 * A player engine as the old player views (MediaPlayerCore) drive it, and the events it tells
 * them: prepared, info (3 first frame shown, 701/702 buffering start and end), seek complete, error
 * and completion.
 */
public abstract class MediaPlayerAdapter {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayerAdapter mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayerAdapter mp, int what, int extra);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayerAdapter mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayerAdapter mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayerAdapter mp);
	}

	public abstract int getCurrentPosition();

	public abstract boolean isPlaying();
}
