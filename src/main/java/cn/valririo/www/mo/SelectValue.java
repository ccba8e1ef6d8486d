/*
 * An immutable pair that Android can pass through a Parcel. writeToParcel writes the value string
 * and then the uid, and CREATOR reads them back in that same order into a new instance.
 */
package cn.valririo.www.mo;

import android.os.Parcel;
import android.os.Parcelable;

/** One choice of a picker (a printer, a brand, ...): the text shown and the uid it stands for. */
public class SelectValue implements Parcelable {

    private final String value;
    private final long uid;

    public SelectValue(String value, long uid) {
        this.value = value;
        this.uid = uid;
    }

    public String getValue() {
        return value;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeLong(uid);
    }

    public static final Creator<SelectValue> CREATOR = new Creator<SelectValue>() {
        @Override
        public SelectValue createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the string is read before the long,
            // matching writeToParcel's order; reading the uid first would misread the stream.
            return new SelectValue(in.readString(), in.readLong());
        }

        @Override
        public SelectValue[] newArray(int size) {
            return new SelectValue[size];
        }
    };
}
