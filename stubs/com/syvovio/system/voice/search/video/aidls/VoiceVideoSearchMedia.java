/* Stand-in for the box voice service's media entry (vendor AIDL parcel, not served): no member is used. */
package com.syvovio.system.voice.search.video.aidls;

public class VoiceVideoSearchMedia {
}
