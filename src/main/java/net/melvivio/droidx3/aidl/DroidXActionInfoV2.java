/*
 * Parcelable like DroidXActionInfo, with two more flags and a manager version. Flags sit at
 * indices 0-3 in the same order as DroidXActionInfo, with the default-remove-dialog and standalone
 * flags at 4 and 5. After the array it writes the update max time, the detail scan type and then
 * managerVersion. Because the boolean array has length 6 instead of 4, a parcel written by one
 * class cannot be read by the other.
 */
package net.melvivio.droidx3.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class DroidXActionInfoV2 implements Parcelable {

	private boolean mNotification = false;
	private boolean mPUASearch = false;
	private boolean mLogView = false;
	private boolean mIntroView = false;
	private int iUpdateMaxTime = 0;
	private int iDetailScanType = 0;
	/**
	 * This is the only flag that defaults to true. A new object therefore writes true at array
	 * index 4.
	 */
	private boolean bDefaultRemoveDialogMode = true;
	private boolean bStandaloneMode = false;


	/**
	 * Written last, after the two scan ints.
	 */
	private int managerVersion = 0;


	public DroidXActionInfoV2(){

	}

	private DroidXActionInfoV2(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		// The length must match the 6 written by writeToParcel, or Parcel.readBooleanArray fails.
		boolean arr[] = new boolean[6];
		in.readBooleanArray(arr);
		mNotification = arr[0];
		mPUASearch = arr[1];
		mLogView = arr[2];
		mIntroView = arr[3];
		bDefaultRemoveDialogMode = arr[4];
		bStandaloneMode = arr[5];
		iUpdateMaxTime = in.readInt();
		iDetailScanType = in.readInt();
		// Read last to mirror writeToParcel. Inserting a field anywhere else would shift every
		// later value.
		managerVersion = in.readInt();
	}



	/**
	 * Required by the Parcelable framework to rebuild instances through the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<DroidXActionInfoV2>
	CREATOR = new Parcelable.Creator<DroidXActionInfoV2>() {

		@Override
		public DroidXActionInfoV2 createFromParcel(Parcel in) {
			return new DroidXActionInfoV2(in);
		}

		@Override
		public DroidXActionInfoV2[] newArray(int size) {
			return new DroidXActionInfoV2[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		boolean[] arr = new boolean[6];

		arr[0] = mNotification;
		arr[1] = mPUASearch;
		arr[2] = mLogView;
		arr[3] = mIntroView;
		// Indices 4 and 5 are the flags that DroidXActionInfo lacks.
		arr[4] = bDefaultRemoveDialogMode;
		arr[5] = bStandaloneMode;

		dest.writeBooleanArray(arr);

		dest.writeInt(iUpdateMaxTime);
		dest.writeInt(iDetailScanType);

		// Any new field must be appended after this line, and read at the matching point in
		// readFromParcel.
		dest.writeInt(managerVersion);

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

	public boolean isbDefaultRemoveDialogMode() {
		return bDefaultRemoveDialogMode;
	}

	public void setbDefaultRemoveDialogMode(boolean bDefaultRemoveDialogMode) {
		this.bDefaultRemoveDialogMode = bDefaultRemoveDialogMode;
	}

	public boolean isStandaloneMode() {
		return bStandaloneMode;
	}

	public void setStandaloneMode(boolean bStandaloneMode) {
		this.bStandaloneMode = bStandaloneMode;
	}

	public void setManagerVersion(int version){
		this.managerVersion = version;
	}

	public int getManagerVersion(){
		return this.managerVersion;
	}

}
