/*
 * Wraps an IHAPlayer engine so the player layer can drive it through the MediaPlayerAdapter
 * contract. registerFactory installs a factory that opens DmpBase, binds the site's surface holder
 * and creates the engine; release later closes DmpBase again, and a failed create closes it at
 * once. Playback and query calls go straight to hwPlayer, while track, volume, looping and reset
 * calls do nothing. setDataSource reads the URL query: servicetype=2 selects a time-shift path
 * that rewrites the query, sets timing properties and passes a combined URL, and other sources go
 * through unchanged. The listener setters wrap the caller's listener so callbacks report this
 * adapter, not the engine.
 */
package com.dalnorix.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.DmpBase;
import com.huawei.playerinterface.IHAPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.parameter.HASetParam;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * HWMPlayer 子类
 */
public class HWMPlayerAdapter extends MediaPlayerAdapter {
    private static final String TAG = com.dalnorix.player.HWMPlayerAdapter.class.getSimpleName();
    /**
     * Engine used by every pass-through call; create only builds an adapter when
     * MediaFactory.Create returned one, so it is non-null from construction on.
     */
    IHAPlayer hwPlayer;
    /**
     * Set only in setDataSource, and cleared at the start of each call, so it reflects the
     * current URL only.
     */
    boolean isTimeShift = false;


    /**
     * Private, so the factory registered below is the only code that builds this adapter.
     */
    private HWMPlayerAdapter(IHAPlayer player) {
        Logger.i(TAG,"Create HWPlayer!!");
        hwPlayer = player;
    }


    /**
     * Must run before this adapter can be picked, since the registered factory is the only route
     * to an instance.
     */
    public static void registerFactory() {
        registerAdapterFactory(new AdapterFactory() {
            @Override
            public MediaPlayerAdapter create(MediaPlayerSurfaceSite surfaceSite) {
                IHAPlayer hwPlayer = null;
                // Opened before the surface format and engine are set up; if creation fails, the
                // matching Close below runs before null is returned.
                DmpBase.Open(surfaceSite.getSiteContext());
                DmpBase.SetLogLevel(0);
                // Any exception from the surface lookup, the format call or Create is swallowed
                // and leaves hwPlayer null, which the check below turns into a null result.
                try {
                    SurfaceHolder holder = CommonSurfaceAdapter.SurfaceHolderFromSurfaceSite(surfaceSite);
                    MediaFactory.SetSurfaceHolderFormat(surfaceSite.getSiteContext(),
                            holder,
                            4);
                    hwPlayer = MediaFactory.Create(surfaceSite.getSiteContext(), 4, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hwPlayer != null)
                    return new HWMPlayerAdapter(hwPlayer);
                DmpBase.Close();
                return null;
            }

            @Override
            public boolean is_class(Class<?> cls) {
                // Compares class names as strings, so a class is matched by its fully qualified
                // name, not by identity.
                return cls.getName().equals(HWMPlayerAdapter.class.getName());
            }

            @Override
            public void prepareSurface(MediaPlayerSurfaceSite surfaceSite) {
                // Only triggers the surface holder lookup; the holder itself is discarded here and
                // fetched again in create.
                CommonSurfaceAdapter.SurfaceHolderFromSurfaceSite(surfaceSite);
            }
        });
    }

    @Override
    public String[] getAudioTrackData() {
        // No audio track data is exposed; callers get null, not an empty array.
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return hwPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return hwPlayer.getDuration();
    }

    @Override
    public String[] getSubtitles() {
        return null;
    }

    @Override
    public int getVideoHeight() {
        return hwPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return hwPlayer.getVideoWidth();
    }

    /**
     * Looping is never reported, and setLooping below ignores its argument.
     */
    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return hwPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        hwPlayer.pause();
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        hwPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        hwPlayer.prepareAsync();
    }

    @Override
    public void release() {
        Logger.i(TAG,"Release HWPlayer!!");
        // The engine is released before DmpBase is closed, balancing the Open done in create;
        // hwPlayer must not be used after this.
        hwPlayer.release();
        DmpBase.Close();
    }

    /**
     * Does nothing; the engine is only torn down through release.
     */
    @Override
    public void reset() {

    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        hwPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int audio_type) {

    }

    @Override
    public void setAudioTrack(int track_idx) {

    }

    /**
     * For a query such as servicetype=2&x=y&timezone=8 the time-shift path builds a URL whose
     * query is servicetype=1&x=y, then appends '|' and the untouched source string. A playSeek
     * value supplies the start time used for TSTV_LENGTH. Any other source is handed to the engine
     * as given.
     */
    @Override
    public void setDataSource(Context context, String _url)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        String url = _url;
        long startTime = 0;
        // Cleared first so a previous time-shift source cannot leak into this one.
        isTimeShift = false;
        Uri uri = Uri.parse(url);

        try {
            // URI.create throws IllegalArgumentException for strings it cannot parse; the catch
            // below handles that like any other parse failure.
            List<NameValuePair> query = URLEncodedUtils.parse(URI.create(uri.toString()),"utf-8");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            for (NameValuePair entry : query){
                // The name is matched without case but the value must be exactly "2"; the entry is
                // forwarded rewritten as servicetype=1.
                if (entry.getName().equalsIgnoreCase("servicetype") && entry.getValue().equals("2")) {
                    isTimeShift = true;
                    params.add(new BasicNameValuePair("servicetype", "1"));
                } else if(entry.getName().equalsIgnoreCase("playSeek")) {
                    // The pattern needs the trailing '-'. Without it parse throws, and the catch
                    // rejects the source if isTimeShift is already true. Parsing
                    // uses the device default time zone. 8 * 3600 * 1000 adds 28,800,000 ms (8
                    // hours). playSeek itself is not forwarded.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss-");
                    Date date = simpleDateFormat.parse(entry.getValue());
                    startTime = date.getTime() + 8 * 3600 * 1000l;
                } else if(!entry.getName().equalsIgnoreCase("timezone")){
                    params.add(entry);
                }
            }

            //组装URL参数
            StringBuilder stringBuilder = new StringBuilder();
            // An entry with an empty value is written as "name=" with nothing after the '='.
            for (NameValuePair nameValuePair : params){
                if (stringBuilder.length() > 0){
                    stringBuilder.append('&');
                }
                if (!TextUtils.isEmpty(nameValuePair.getName())) {
                    // Names and values are re-encoded as UTF-8 form data before they are appended.
                    stringBuilder.append(URLEncoder.encode(nameValuePair.getName(), "utf-8"));
                    stringBuilder.append('=');
                    if (!TextUtils.isEmpty(nameValuePair.getValue()))
                        stringBuilder.append(URLEncoder.encode(nameValuePair.getValue(), "utf-8"));
                }
            }

            // Rebuilds the URL from the parsed scheme, host, port, path and fragment with the new
            // query in place of the old one.
            url = URIUtils.createURI(uri.getScheme(), uri.getHost(),uri.getPort(),uri.getPath(),stringBuilder.toString(),uri.getFragment()).toString();
            // The result has the form "rebuilt|original", and only the time-shift path passes it
            // on.
            url += "|" + _url;
        } catch (Exception e) {
            e.printStackTrace();
            if (isTimeShift) {
                isTimeShift = false;
                throw new IllegalArgumentException("Invalid time-shift source: " + _url, e);
            }
        }
        // The non-time-shift path passes uri.toString(), the source as parsed, not the rebuilt
        // url.
        if (!isTimeShift) {
            hwPlayer.setProperties(HASetParam.VIDEO_TYPE, 0);
            hwPlayer.setDataSource(context, uri.toString());
        } else {
            hwPlayer.setProperties(HASetParam.VIDEO_TYPE, 2);
            long timeShiftTime = SystemTimeManager.getCurrentServerTime();
            // Server time minus the local clock, less 28800; a server clock 1,000,000 ahead gives
            // 971,200.
            hwPlayer.setProperties(HASetParam.TIME_DIFF_UTC, timeShiftTime - System.currentTimeMillis() - 28800);

            int duration = 0;
            // Stays 0 unless playSeek gave a positive time; a server time 3,600,000 past startTime
            // gives 3,600,000.
            if (startTime > 0) {
                duration = (int)(timeShiftTime - startTime);
            }
            hwPlayer.setProperties(HASetParam.TSTV_LENGTH, duration);
            hwPlayer.setProperties(HASetParam.HISTORY_PLAY_POINT, 1);

            Logger.i(TAG,"HWPlayer timeshift URL:" + url);
            hwPlayer.setDataSource(context, url);
        }
    }

    @Override
    public void setDisplay(MediaPlayerSurfaceAdapter surface) {
        // The surface must be a CommonSurfaceAdapter, otherwise the cast throws
        // ClassCastException.
        CommonSurfaceAdapter surfaceAdapter = (CommonSurfaceAdapter)surface;
        hwPlayer.setDisplay(surfaceAdapter.getSurface());
    }

    @Override
    public void setLooping(boolean islive) {

    }

    /**
     * The wrapper logs each percentage and forwards it with this adapter as the source, so callers
     * never see the raw engine.
     */
    @Override
    public void setOnBufferingUpdateListener(final MediaPlayerAdapter.OnBufferingUpdateListener listener) {
        if(listener == null){
            hwPlayer.setOnBufferingUpdateListener(null);
        }
        hwPlayer.setOnBufferingUpdateListener(new IHAPlayer.OnBufferingUpdateListener(){

            @Override
            public void onBufferingUpdate(IHAPlayer player, int percent) {
                Logger.i(TAG, "onBufferingUpdate : " + percent);

                if (listener != null)
                    listener.onBufferingUpdate(HWMPlayerAdapter.this, percent);
            }});
    }

    @Override
    public void setOnCompletionListener(final MediaPlayerAdapter.OnCompletionListener listener) {
        if(listener == null){
            hwPlayer.setOnCompletionListener(null);
        }
        hwPlayer.setOnCompletionListener(new IHAPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(IHAPlayer player) {
                if (listener != null)
                    listener.onCompletion(HWMPlayerAdapter.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final MediaPlayerAdapter.OnErrorListener listener) {
        if(listener == null){
            hwPlayer.setOnErrorListener(null);
        }
        hwPlayer.setOnErrorListener(new IHAPlayer.OnErrorListener(){
            @Override
            public boolean onError(IHAPlayer player, int what, int extra) {
                if(listener != null)
                    return listener.onError(HWMPlayerAdapter.this,what,extra);
                return false;
            }
        });

    }

    @Override
    public void setOnInfoListener(final MediaPlayerAdapter.OnInfoListener listener) {
        if(listener == null){
            hwPlayer.setOnInfoListener(null);
        }
        hwPlayer.setOnInfoListener(new IHAPlayer.OnInfoListener(){
            @Override
            public boolean onInfo(IHAPlayer player, int what, int extra) {
                // Like onError, a missing listener yields false.
                if(listener != null)
                    return listener.onInfo(HWMPlayerAdapter.this,what,extra);
                return false;
            }});

    }

    @Override
    public void setOnPreparedListener(final MediaPlayerAdapter.OnPreparedListener listener) {
        if(listener == null){
            hwPlayer.setOnPreparedListener(null);
        }
        hwPlayer.setOnPreparedListener(new IHAPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(IHAPlayer player) {
                if(listener != null)
                    listener.onPrepared(HWMPlayerAdapter.this);
            }
        });

    }

    @Override
    public void setOnSeekCompleteListener(final MediaPlayerAdapter.OnSeekCompleteListener listener) {
        if(listener == null){
            hwPlayer.setOnSeekCompleteListener(null);
        }
        hwPlayer.setOnSeekCompleteListener(new IHAPlayer.OnSeekCompleteListener(){
            @Override
            public void onSeekComplete(IHAPlayer player) {
                if(listener != null)
                    listener.onSeekComplete(HWMPlayerAdapter.this);
            }});
    }

    @Override
    public void setOnVideoSizeChangedListener(final MediaPlayerAdapter.OnVideoSizeChangedListener listener) {
        if(listener == null){
            hwPlayer.setOnVideoSizeChangedListener(null);
        }
        hwPlayer.setOnVideoSizeChangedListener(new IHAPlayer.OnVideoSizeChangedListener(){
            @Override
            public void onVideoSizeChanged(IHAPlayer player, int width,
                                           int height) {
                if(listener != null)
                    listener.onVideoSizeChanged(HWMPlayerAdapter.this,width,height);
            }
        });

    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    @Override
    public void setSoundTrack(int track_idx) {

    }

    @Override
    public void setSubtitle(int subtitle_idx) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }

    /**
     * play_now is ignored; the engine is always started.
     */
    @Override
    public void start(boolean play_now) throws IllegalStateException {
        hwPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        hwPlayer.stop();
    }
}
