package com.dalnorix.player;

/**
 * A player engine as the old player views (MediaPlayerCore) drive it, and the events it tells
 * them: prepared, info (701/702 buffering start and end), error and completion.
 */
public abstract class MediaPlayerAdapter {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayerAdapter mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayerAdapter mp, int what, int extra);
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
