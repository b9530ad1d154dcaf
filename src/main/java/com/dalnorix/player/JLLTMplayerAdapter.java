/*
 * Adapts an IHAPlayer engine to the MediaPlayerAdapter contract, like HWMPlayerAdapter, but parses
 * the URL query with its own helper and decides time-shift by device type. On FJYD devices
 * servicetype=2 marks a time-shift source and is rewritten to servicetype=1; on JLLT devices
 * servicetype=1 marks it and is kept as 1; on other devices every source takes the plain path. The
 * factory opens DmpBase, binds the surface holder and creates the engine, and release closes
 * DmpBase again. Playback calls pass straight to hwPlayer, and each listener setter wraps the
 * caller's listener so callbacks report this adapter.
 */
package com.dalnorix.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.dmpbase.DmpBase;
import com.huawei.playerinterface.IHAPlayer;
import com.huawei.playerinterface.MediaFactory;
import com.huawei.playerinterface.parameter.HASetParam;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.message.BasicNameValuePair;

public class JLLTMplayerAdapter extends MediaPlayerAdapter {
    private static final String TAG = com.dalnorix.player.JLLTMplayerAdapter.class.getSimpleName();
    /**
     * Engine behind every pass-through call; it is non-null because create only constructs the
     * adapter when MediaFactory.Create returned a player.
     */
    IHAPlayer hwPlayer;
    /**
     * Set only in setDataSource and cleared at the start of each call, so every source is
     * checked for time-shift on its own.
     */
    boolean isTimeShift = false;

    /**
     * Query helpers that encode and decode name/value pairs with a given charset, falling back to
     * the platform default encoder or decoder when that charset is unsupported.
     */
    public static class MyURLEncodedUtils {

        /**
         * Joins pairs as name=value with '&' between them; a null list gives null and an empty
         * list gives "". An empty or null value still writes "name=", so [a=1, b=""] becomes
         * "a=1&b=".
         */
        public static String format(final ArrayList<NameValuePair> parameters, final String encoding) {
            if (parameters == null) {
                return null;
            }
            final StringBuilder result = new StringBuilder();
            for (final NameValuePair parameter : parameters) {
                String encodedName;
                try {
                    encodedName = URLEncoder.encode(parameter.getName(), encoding);
                } catch (UnsupportedEncodingException e) {
                    encodedName = URLEncoder.encode(parameter.getName());
                }
                if (result.length() > 0)
                    result.append("&");
                result.append(encodedName);
                result.append("=");
                if (!TextUtils.isEmpty(parameter.getValue())) {
                    String encodedValue;
                    try {
                        encodedValue = URLEncoder.encode(parameter.getValue(), encoding);
                    } catch (UnsupportedEncodingException e) {
                        encodedValue = URLEncoder.encode(parameter.getValue());
                    }
                    result.append(encodedValue);
                }
            }
            return result.toString();
        }

        /**
         * Reads the raw, still-encoded query, so encoded '&' or '=' inside a value cannot split a
         * pair; a URI without a query gives an empty list.
         */
        public static List<NameValuePair> parse(final URI uri, final String encoding) {
            final String query = uri.getRawQuery();
            if (query == null)
                return new ArrayList<NameValuePair>();
            final List<NameValuePair> result = new ArrayList<NameValuePair>();
            // Only segments with a non-empty name and an '=' are kept, so "a=1&b&c=" yields a=1
            // and c="", and b is skipped; every value is therefore non-null.
            final Matcher matcher = Pattern.compile("([^&=]+)=([^&]*)").matcher(query);
            while (matcher.find()) {
                String name = matcher.group(1);
                String value = matcher.group(2);
                String decodedName;
                try {
                    // URLDecoder also turns '+' into a space.
                    decodedName = URLDecoder.decode(name, encoding);
                } catch (UnsupportedEncodingException e) {
                    decodedName = URLDecoder.decode(name);
                }
                if (value != null) {
                    try {
                        value = URLDecoder.decode(value, encoding);
                    } catch (UnsupportedEncodingException e) {
                        value = URLDecoder.decode(value);
                    }
                }
                result.add(new BasicNameValuePair(decodedName, value));
            }
            return result;
        }
    }


    /**
     * Private, so the registered factory below is the only way to get an instance.
     */
    private JLLTMplayerAdapter(IHAPlayer player) {
        Logger.i(TAG,"Create HWPlayer!!");
        hwPlayer = player;
    }


    /**
     * Must run before this adapter can be chosen; it installs the only code path that constructs
     * one.
     */
    public static void registerFactory() {
        registerAdapterFactory(new AdapterFactory() {
            @Override
            public MediaPlayerAdapter create(MediaPlayerSurfaceSite surfaceSite) {
                IHAPlayer hwPlayer = null;
                Context context = surfaceSite.getSiteContext();
                // DmpBase is opened before the surface format and engine are set up; a failed
                // creation closes it again before returning null.
                DmpBase.Open(context);
                DmpBase.SetLogLevel(0);
                // Exceptions from the surface lookup, the format call or Create are swallowed,
                // leaving hwPlayer null and making create return null.
                try {
                    MediaFactory.SetSurfaceHolderFormat(context,
                            CommonSurfaceAdapter.SurfaceHolderFromSurfaceSite(surfaceSite),
                            4);
                    hwPlayer = MediaFactory.Create(context, 4, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hwPlayer != null)
                    return new JLLTMplayerAdapter(hwPlayer);
                DmpBase.Close();
                return null;
            }

            @Override
            public boolean is_class(Class<?> cls) {
                // Matches by fully qualified class name, not by class identity.
                return cls.getName().equals(JLLTMplayerAdapter.class.getName());
            }

            @Override
            public void prepareSurface(MediaPlayerSurfaceSite surfaceSite) {
                // Only triggers the surface holder lookup; create performs it again and uses the
                // holder.
                CommonSurfaceAdapter.SurfaceHolderFromSurfaceSite(surfaceSite);
            }
        });
    }

    @Override
    public String[] getAudioTrackData() {
        // No audio track data is exposed; the result is null, not an empty array.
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
     * Looping is never reported, and setLooping ignores its argument.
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
        // The engine is released before DmpBase is closed, pairing with the Open in create;
        // hwPlayer must not be used afterwards.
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
     * On a JLLT device, a query such as servicetype=1&x=y&timezone=8 becomes servicetype=1&x=y,
     * followed by '|' and the untouched source string, and is played as time-shift. A playSeek
     * value sets the start time used for TSTV_LENGTH. Sources not marked as time-shift reach the
     * engine as given.
     */
    @Override
    public void setDataSource(Context context, String _url)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        String url = _url;
        long startTime = 0;
        // Cleared on each call so an earlier time-shift source has no effect on this one.
        isTimeShift = false;
        Uri uri = Uri.parse(url);
        // Logged for every source, before any parsing, so it shows the URL as received.
        Logger.i(TAG,"setDataSource HWPlayer timeshift URL:" + url);

        try {
            // Values from this parser are never null, so the equals calls below do not meet a null
            // value; URI.create throws for unparseable strings, which the catch handles.
            List<NameValuePair> query = MyURLEncodedUtils.parse(URI.create(uri.toString()),"utf-8");
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            for (NameValuePair entry : query){
                // The device checks run for each entry; FJYD is tested first, so the JLLT branch
                // only runs on devices that are not FJYD.
                if(DeviceInfo.isFJYD()){
                    if (entry.getName().equalsIgnoreCase("servicetype") && entry.getValue().equals("2")) {
                        isTimeShift = true;
                        params.add(new BasicNameValuePair("servicetype", "1"));
                        // continue skips the playSeek and timezone handling below, since the
                        // rewritten servicetype entry is already added.
                        continue;
                    }
                }else if(DeviceInfo.isJLLT() && entry.getName().equalsIgnoreCase("servicetype")
                        && entry.getValue().equals("1")){
                    isTimeShift = true;
                    params.add(new BasicNameValuePair("servicetype", "1"));
                    continue;
                }
                if(entry.getName().equalsIgnoreCase("playSeek")) {
                    // The pattern needs the trailing '-'. Without it parse throws, and the catch
                    // rejects the source if isTimeShift is already true. Parsing
                    // uses the device default time zone. 8 * 3600 * 1000 adds 28,800,000 ms (8
                    // hours). playSeek is consumed, not forwarded.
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
                    // Names and values are encoded again with UTF-8.
                    stringBuilder.append(URLEncoder.encode(nameValuePair.getName(), "utf-8"));
                    stringBuilder.append('=');
                    if (!TextUtils.isEmpty(nameValuePair.getValue()))
                        stringBuilder.append(URLEncoder.encode(nameValuePair.getValue(), "utf-8"));
                }
            }

            // Rebuilds the URL from the parsed scheme, host, port, path and fragment, with the new
            // query replacing the old one.
            url = URIUtils.createURI(uri.getScheme(), uri.getHost(),uri.getPort(),uri.getPath(),stringBuilder.toString(),uri.getFragment()).toString();
            // Gives "rebuilt|original"; only the time-shift path hands this to the engine.
            url += "|" +_url;
        } catch (Exception e) {
            e.printStackTrace();
            if (isTimeShift) {
                isTimeShift = false;
                throw new IllegalArgumentException("Invalid time-shift source: " + _url, e);
            }
        }
        // The plain path passes uri.toString(), not the rebuilt url.
        if (!isTimeShift) {
            hwPlayer.setProperties(HASetParam.VIDEO_TYPE, 0);
            hwPlayer.setDataSource(context, uri.toString());
        } else {
            hwPlayer.setProperties(HASetParam.VIDEO_TYPE, 2);
            long timeShiftTime = SystemTimeManager.getCurrentServerTime();
            // Server time minus the local clock, less 28800; a server clock 500,000 ahead gives
            // 471,200.
            hwPlayer.setProperties(HASetParam.TIME_DIFF_UTC, timeShiftTime - System.currentTimeMillis() - 28800);

            int duration = 0;
            // Stays 0 unless playSeek gave a positive start; a server time 1,800,000 past
            // startTime gives 1,800,000.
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
        // The surface must be a CommonSurfaceAdapter, or the cast throws ClassCastException.
        CommonSurfaceAdapter surfaceAdapter = (CommonSurfaceAdapter)surface;
        hwPlayer.setDisplay(surfaceAdapter.getSurface());
    }

    @Override
    public void setLooping(boolean islive) {

    }

    /**
     * The wrapper logs every percentage and forwards it with this adapter as the source.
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
                    listener.onBufferingUpdate(JLLTMplayerAdapter.this, percent);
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
                    listener.onCompletion(JLLTMplayerAdapter.this);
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
                    return listener.onError(JLLTMplayerAdapter.this,what,extra);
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
                // A missing listener yields false, as in onError.
                if(listener != null)
                    return listener.onInfo(JLLTMplayerAdapter.this,what,extra);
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
                    listener.onPrepared(JLLTMplayerAdapter.this);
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
                    listener.onSeekComplete(JLLTMplayerAdapter.this);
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
                    listener.onVideoSizeChanged(JLLTMplayerAdapter.this,width,height);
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
