/*
 * Stand-in for a class of the vendor's eui SDK, which no registry serves: only the members that
 * eui.tv.lap calls.
 */
package eui.tv.lap;

import android.os.Parcel;
import android.os.Parcelable;

/** An ad of the ad manager; it carries no values of its own here. */
public class LapAd implements Parcelable {
    public LapAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<LapAd> CREATOR = new Parcelable.Creator<LapAd>() {
        @Override
        public LapAd createFromParcel(Parcel source) {
            return new LapAd();
        }

        @Override
        public LapAd[] newArray(int size) {
            return new LapAd[size];
        }
    };
}
