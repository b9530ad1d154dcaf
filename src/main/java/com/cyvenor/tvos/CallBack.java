/*
 * Declares two callback interfaces: MediaPlayerListener for playback events, where onPrepared
 * carries a ProxyStatus flag and onInfo and onError return a boolean, and ResultListener for a
 * success string or an error number with an HTTP code.
 */
package com.cyvenor.tvos;

public class CallBack {
    public interface MediaPlayerListener 
    {
           void onPrepared(boolean ProxyStatus); 
           
           void onCompletion(); 
           
           void onBufferingUpdate(int percent);

           void onSeekComplete(); 
           
           void onVideoSizeChanged(int width, int height);

           boolean onInfo(int what, int extra);

           boolean onError(int what, int extra); 
    } 
    
    public interface ResultListener 
    {
 
        void onSuccess(String result);
        
        void onError(int erroNo, int httpCode) ;     
       
    } 
}
