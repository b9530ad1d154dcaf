/* Stand-in for the box voice service's start-the-app parameter (vendor AIDL parcel, not served): no member is used. */
package com.syvovio.system.voice.search.video.aidls;

public class VoiceStartVideoApp {
}
