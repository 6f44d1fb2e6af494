/*
 * Parcelable holding four boolean flags and two ints. writeToParcel packs the flags into one
 * boolean array of length 4 and then writes the update max time and the detail scan type.
 * readFromParcel reads them back in the same order, so both methods must change together. CREATOR
 * builds instances through the private Parcel constructor.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DroidXActionInfo implements Parcelable {
    private boolean mNotification = false;
    private boolean mPUASearch = false;
    private boolean mLogView = false;
    private boolean mIntroView = false;
    private int iUpdateMaxTime = 0;
    private int iDetailScanType = 0;

    public DroidXActionInfo() {
    }

    /**
     * Only CREATOR calls this constructor, which rebuilds an object from a parcel.
     */
    private DroidXActionInfo(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // The length must stay 4 to match what writeToParcel wrote, because
        // Parcel.readBooleanArray fails when the stored length differs from the array it is given.
        boolean[] arr = new boolean[4];
        in.readBooleanArray(arr);
        this.mNotification = arr[0];
        this.mPUASearch = arr[1];
        this.mLogView = arr[2];
        this.mIntroView = arr[3];
        // The two ints follow the array, in the same order as writeToParcel.
        this.iUpdateMaxTime = in.readInt();
        this.iDetailScanType = in.readInt();
    }

    /**
     * The Parcelable framework calls CREATOR to unmarshal objects, and newArray returns an array
     * of nulls.
     */
    public static final Creator<DroidXActionInfo> CREATOR = new Creator<DroidXActionInfo>() {

        @Override
        public DroidXActionInfo createFromParcel(Parcel in) {
            return new DroidXActionInfo(in);
        }

        @Override
        public DroidXActionInfo[] newArray(int size) {
            return new DroidXActionInfo[size];
        }

    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Putting all the flags in one array writes them in a single call.
        boolean[] arr = new boolean[4];
        arr[0] = this.mNotification;
        arr[1] = this.mPUASearch;
        arr[2] = this.mLogView;
        arr[3] = this.mIntroView;
        dest.writeBooleanArray(arr);
        dest.writeInt(this.iUpdateMaxTime);
        dest.writeInt(this.iDetailScanType);
    }

    public void setLogView(boolean logView) {
        this.mLogView = logView;
    }

    public void setIntroView(boolean mIntroView) {
        this.mIntroView = mIntroView;
    }

    public void setUpdateMaxTime(int iUpdateMaxTime) {
        this.iUpdateMaxTime = iUpdateMaxTime;
    }

    public void setPUASearch(boolean search) {
        this.mPUASearch = search;
    }

    public void setNotification(boolean notify) {
        this.mNotification = notify;
    }

    public boolean isNotification() {
        return this.mNotification;
    }

    public boolean isPUASearch() {
        return this.mPUASearch;
    }

    public boolean isLogView() {
        return this.mLogView;
    }

    public boolean isIntroView() {
        return this.mIntroView;
    }

    public int getUpdateMaxTime() {
        return this.iUpdateMaxTime;
    }

    public void setDetailScanType(int iDetailScanType) {
        this.iDetailScanType = iDetailScanType;
    }

    public int getDetailScanType() {
        return this.iDetailScanType;
    }
}
