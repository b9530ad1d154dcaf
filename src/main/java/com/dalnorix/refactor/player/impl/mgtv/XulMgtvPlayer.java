/*
 * Adapts an IVideoView built as MgtvVideoView to the XulMediaPlayer contract. init builds the view
 * from an optional config and adds it to the parent, and the listeners registered there forward
 * view callbacks to the single XulMediaPlayerEvents listener. Playback calls pass straight to the
 * view, except that a seek asked for before the view is prepared is kept in mPreSeekPos and
 * replayed in onPrepared. Buffering start and end info codes start and stop a handler that polls
 * the buffered percentage. init must run before the other calls, as they use the view it creates;
 * only hide, show and setReportParams check for it.
 */
package com.dalnorix.refactor.player.impl.mgtv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.rallerel.media.report.ReportParams;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.mgtv.core.IVideoView;
import com.dalnorix.refactor.player.impl.mgtv.core.MgtvPlayerUtil;
import com.dalnorix.refactor.player.impl.mgtv.core.MgtvVideoView;

import java.lang.ref.WeakReference;

public class XulMgtvPlayer extends XulMediaPlayer implements IMgtvPlayerReport {

    private static final String tag = "XulMgtvPlayer";

    private MgtvPlayerConfig _playerConfig;
    private IVideoView _videoView;
    private ViewGroup _parent;
    private XulMediaPlayerEvents _listener;
    private String _url;
    private Context _ctx;

    /**
     * Seek target saved while the view is not prepared; INVALID_POS means none. onPrepared replays
     * it only when it is above 0, so a saved 0 is dropped.
     */
    private long mPreSeekPos = -1;
    private static final int INVALID_POS = -1;
    private static final int WHAT_BUFFERING = 1;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the player must be
     * created on a thread that has one. The weak reference keeps queued messages from holding the
     * player reachable.
     */
    private WeakInnerHandler mWeakHandler = new WeakInnerHandler(new WeakReference<>(this));

    /**
     * Only config is stored; a null config makes createPlayer build a default MgtvVideoView.
     */
    public XulMgtvPlayer(boolean singlePlayer, boolean disposablePlayer, MgtvPlayerConfig config) {
        _playerConfig = config;
    }


    public XulMgtvPlayer(boolean singlePlayer) {
        this(singlePlayer, false, null);
    }


    public XulMgtvPlayer() {
        this(false);
    }


    @Override
    public View init(Context ctx, ViewGroup parent) {
        _ctx = ctx;
        _parent = parent;

        // 创建播放器
        _videoView = createPlayer(ctx, _playerConfig);
        // Both false, so the video surface stays below the window content instead of being drawn
        // on top of it.
        _videoView.setZOrderOnTop(false);
        _videoView.setZOrderMediaOverlay(false);

        initPlayerListener();
        _parent.addView(_videoView.getView());
        return _videoView.getView();
    }

    /**
     * Maps config codes to view settings: renderType 0 gives render mode 1 and any other value
     * gives 2, isSoft 0 turns hardware decoding on, and mpType 1 selects the system player.
     * Timeouts are given in seconds and scaled by 1000, so an openTimeout of 10 becomes 10000.
     */
    private IVideoView createPlayer(Context ctx, MgtvPlayerConfig playerConfig) {
        IVideoView videoView;
        if (playerConfig == null) {
            videoView = new MgtvVideoView(ctx);
        } else {
            videoView = new MgtvVideoView(ctx, playerConfig.getRenderType() == 0 ? 1 : 2);
            videoView.setPlayerHardwareMode(playerConfig.getIsSoft() == 0);
            videoView.useSystemPlayer(playerConfig.getMpType() == 1); //0-ijk，1-system
            videoView.setAccurateSeekEnable(playerConfig.getAccurateSeek() == 1);

            // The rw timeout is read from the field rather than the parameter; init passes that
            // same field in, so both name one object.
            videoView.setTimeout(playerConfig.getOpenTimeout() * 1000, _playerConfig.getRwTimeout() * 1000);//open、rw
            //设置dns解析方式
            videoView.setNetAddrinfo(playerConfig.getAddrinfoType() == 0 ? 0 : 2, playerConfig.getAddrinfoTimeout() * 1000);
            videoView.setBufferTimeout(playerConfig.getBufferTimeout() * 1000);

            videoView.configTsNotSkip(playerConfig.getTsNotSkip() == 1 ? true : false);
            videoView.configLoadMaxRetryTime(playerConfig.getLoadRetryTime());
            videoView.configWeakNetSpeed(playerConfig.getWeakNetSpeed());
        }
        return videoView;
    }

    public XulMgtvPlayer getSelf() {
        return this;
    }

    private void initPlayerListener() {
        _videoView.setOnPreparedListener(new IVideoView.OnPreparedListener() {
            @Override
            public void onPrepared(IVideoView mp) {
                // Replay happens before onPrepared is forwarded, so the listener already sees the
                // seeked position; clearing the value stops a second prepare from seeking again.
                if (mPreSeekPos > 0) {
                    _videoView.seekTo((int) mPreSeekPos);
                    mPreSeekPos = INVALID_POS;
                }
                if (_listener != null) {
                    _listener.onPrepared(getSelf());
                }
            }
        });

        _videoView.setOnStartListener(new IVideoView.OnStartListener() {
            @Override
            public void onStart() {
                if (_listener != null) {
                    _listener.onStart(getSelf(), _url, true, false);
                }
            }
        });

        _videoView.setOnPauseListener(new IVideoView.OnPauseListener() {
            @Override
            public void onPause() {
            }
        });

        _videoView.setOnInfoListener(new IVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(IVideoView mp, int what, int extra) {
                return _onInfo(mp, what, extra);
            }
        });

        _videoView.setOnSeekCompleteListener(new IVideoView.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IVideoView mp) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mgtv", "onSeekComplete");
                if (_listener != null) {
                    _listener.onSeekComplete(getSelf(), getCurrentPosition());
                }
            }
        });

        // Error and completion listeners live in fields so that resetListener can detach them and
        // initListener can attach the same instances again.
        _videoView.setOnErrorListener(onErrorListener);

        _videoView.setOnCompletionListener(completeListener);

        _videoView.setOnVideoSizeChangedListener(new IVideoView.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IVideoView mp, int width, int height) {
                if (_listener != null) {
                    _listener.onVideoSizeChanged(getSelf(), width, height);
                }

            }
        });
    }

    /**
     * Run on error, stop and destroy so that no late error or completion reaches the listener;
     * open and play attach them again.
     */
    private void resetListener() {
        _videoView.setOnErrorListener(null);
        _videoView.setOnCompletionListener(null);
    }

    private void initListener() {
        _videoView.setOnErrorListener(onErrorListener);
        _videoView.setOnCompletionListener(completeListener);
    }

    /**
     * Logs the codes, then detaches error and completion handling, so a failed stream reports
     * nothing more until the next open or play. The extra code is passed on to the listener as a
     * string.
     */
    IVideoView.OnErrorListener onErrorListener = new IVideoView.OnErrorListener() {
        @Override
        public boolean onError(IVideoView mp, int what, int extra) {
            AppTraceLogger.logPlayerOnError("dalnorix_player_mgtv", String.valueOf(what), "系统播放器出错", String.valueOf(extra));
            resetListener();
            if (_listener != null) {
                _listener.onError(getSelf(), what, String.valueOf(extra));
            }
            return true;
        }
    };
    IVideoView.OnCompletionListener completeListener = new IVideoView.OnCompletionListener() {
        @Override
        public void onCompletion(IVideoView mp) {
            if (_listener != null) {
                _listener.onComplete(getSelf());
            }
        }
    };


    @Override
    public long getDuration() {
        return _videoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return _videoView.getCurrentPosition();
    }

    /**
     * Saves the target when not prepared but still calls the view's seekTo. The long is cast to
     * int, which keeps the low 32 bits, so 3000000000 becomes a negative value.
     */
    @Override
    public boolean seekTo(long pos) {
        if (!_videoView.isPrepared()) {
            mPreSeekPos = pos;
        }
        _videoView.seekTo((int) pos);
        return true;
    }

    /**
     * Clears the pending seek, cancels buffering polls and detaches listeners before stopping, so
     * stopping does not itself send events.
     */
    @Override
    public boolean stop() {
        mPreSeekPos = INVALID_POS;
        if (mWeakHandler != null) {
            mWeakHandler.removeMessages(WHAT_BUFFERING);
        }
        resetListener();
        _videoView.stopPlayback();
        return true;
    }

    @Override
    public boolean pause() {
        _videoView.pause();
        return true;
    }

    @Override
    public boolean play() {
        initListener();
        _videoView.start();
        return true;
    }

    /**
     * Returns true at once; the view is shown and given the path later on the UI thread. _url is
     * read when the task runs, so two quick opens both load the later URL.
     */
    @Override
    public boolean open(String url) {
        initListener();
        this._url = url;
        MgtvPlayerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();
                _videoView.setVideoPath(_url);
            }
        });
        return true;
    }

    /**
     * Same teardown order as stop, but releases the view, so it cannot be used after this call.
     */
    @Override
    public void destroy() {
        mPreSeekPos = INVALID_POS;
        if (mWeakHandler != null) {
            mWeakHandler.removeMessages(WHAT_BUFFERING);
        }
        resetListener();
        _videoView.release();
    }

    /**
     * Pushes one progress event with the current position each time the caller invokes it; nothing
     * here schedules it.
     */
    @Override
    public void updateProgress() {
        if (_listener != null) {
            _listener.onProgress(this, getCurrentPosition());
        }
    }


    @Override
    public XulMediaPlayer.TrackInfo[] getTrackInfo() {
        return new TrackInfo[0];
    }

    @Override
    public void selectTrack(int index) {
    }


    @Override
    public void setEventListener(XulMediaPlayerEvents listener) {
        this._listener = listener;
    }

    @Override
    public boolean isPlaying() {
        return _videoView.isPlaying();
    }

    @Override
    public boolean isPlayError() {
        return _videoView.isPlayError();
    }

    /**
     * Any exception is caught and printed, so a change of visibility never throws to the caller.
     */
    @Override
    public void hide() {
        try {
            if (_videoView != null) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mgtv", "INVISIBLE ");
                _videoView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (_videoView != null) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mgtv", "VISIBLE ");
                _videoView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setReportParams(ReportParams params) {
        if (_videoView != null) {
            _videoView.setReportParams(params);
        }
    }

    public int getBufferPercent() {
        return _videoView.getBufferedPercentage();
    }

    public View getRenderView() {
        return _videoView.getRenderView();
    }

    /**
     * Static, so it holds no hidden reference to the player; it reaches the player only through
     * mWeakObj.
     */
    private static class WeakInnerHandler extends Handler {
        private WeakReference<XulMgtvPlayer> mWeakObj;
        /**
         * Last polled buffer percentage, kept between messages.
         */
        private int percent = 0;

        public WeakInnerHandler(WeakReference<XulMgtvPlayer> obj) {
            mWeakObj = obj;
        }

        @Override
        public void handleMessage(Message msg) {
            XulMgtvPlayer mediaPlayer = mWeakObj.get();
            if (mediaPlayer == null) {
                return;
            }

            switch (msg.what) {
                case WHAT_BUFFERING:
                    // keep polling the buffer percentage while buffering
                    if (mediaPlayer.mWeakHandler != null) {
                        // Schedules the next poll before reading, so polling repeats each 1000 ms
                        // until 702, stop or destroy removes WHAT_BUFFERING.
                        mediaPlayer.mWeakHandler.sendEmptyMessageDelayed(WHAT_BUFFERING, 1000);
                    }
                    if (mediaPlayer._listener != null) {
                        percent = mediaPlayer.getBufferPercent();

                        // Still buffering unless the view reports exactly 100: a reading of 40
                        // gives (true, 40), and 100 gives (false, 100).
                        mediaPlayer._listener.onBuffering(mediaPlayer, percent != 100, percent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true for every code, handled or not.
     */
    private boolean _onInfo(IVideoView mp, int what, int extra) {
        switch (what) {
            case 701: // buffering start
            {
                Logger.i("dalnorix_player_mg", " what = " + what + ", extra = " + extra);
                // Clears any pending poll first, so repeated 701 codes keep a single chain; the
                // first poll comes 500 ms after start, and 0 percent is reported at once.
                mWeakHandler.removeMessages(WHAT_BUFFERING);
                mWeakHandler.sendEmptyMessageDelayed(WHAT_BUFFERING, 500);
                if (_listener != null) {
                    _listener.onBuffering(getSelf(), true, 0);
                }
                break;
            }
            case 702: { // buffering end
                Logger.i("dalnorix_player_mg", " what = " + what + ", extra = " + extra);
                // Stopping the polls here means the handler sends no onBuffering after the end
                // report; both branches below report (false, 100).
                mWeakHandler.removeMessages(WHAT_BUFFERING);
                if (_playerConfig != null && _playerConfig.getMpType() == 0 && extra == 1) {
                    if (_listener != null) {
                        _listener.onBuffering(getSelf(), false, 100);
                    }
                } else {
                    if (_listener != null) {
                        _listener.onBuffering(getSelf(), false, 100);
                    }
                }
                break;
            }
            // Code 900 is forwarded as the first-frame event; codes other than 701, 702 and 900
            // are ignored.
            case 900: // first video frame rendered
                if (_listener != null) {
                    _listener.onFirstFrame(getSelf());
                }
                break;
        }
        return true;
    }


}
