/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.agnes), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker2.enums.BufferCause;
import com.letv.tracker2.enums.Operation;
import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;

import java.util.HashMap;
import java.util.Map;

public class VideoPlay {
    private final Map<String, String> props = new HashMap<>();
    private PlayType type;
    private String from;
    private String videoId;
    private String albumId;
    private String payType;
    private String invokePlayType;
    private String memberType;
    private String bitStream;
    private int videoLength;
    private String state = "created";

    public void setType(PlayType type) { this.type = type; }
    public void setFrom(String from) { this.from = from; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public void setPayType(String payType) { this.payType = payType; }
    public void setInvokePlayType(String invokePlayType) { this.invokePlayType = invokePlayType; }
    public void setVideoLength(int videoLength) { this.videoLength = videoLength; }
    public void setMemberType(String memberType) { this.memberType = memberType; }
    public void switchBitStream(String bitStream) { this.bitStream = bitStream; }
    public void addProp(String key, String value) { props.put(key, value); }
    public void startInit() { state = "init"; }
    public void startPlay(PlayStart start) { state = "play"; }
    public void pause(int position) { state = "pause"; }
    public void resume(int position) { state = "play"; }
    public void cancel(int position) { state = "cancel"; }
    public void beginBuffer(int position, BufferCause cause) { }
    public void endBuffer() { }
    public void moveTo(int from, int to, Operation operation) { }
    public void sendHeartbeat(int position, int duration) { }
    public void finish() { state = "finish"; }
}
