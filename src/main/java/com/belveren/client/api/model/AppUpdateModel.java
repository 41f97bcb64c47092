/*
 * Carries an update's version, change log and download URL between components as a Parcelable. The
 * only constructor reads the three strings from a Parcel, in the same order writeToParcel writes
 * them.
 */
package com.belveren.client.api.model;

import android.os.Parcel;
import android.os.Parcelable;

// 版本更新，经 Intent 传给 DownloadService 和 UpgradeDialog
public class AppUpdateModel implements Parcelable {
    private String appVersion;
    private String updateLog;
    private String downloadUrl;

    protected AppUpdateModel(Parcel in) {
        appVersion = in.readString();
        updateLog = in.readString();
        downloadUrl = in.readString();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (version, log, URL) must match the constructor's read order; swapping
        // two lines swaps those fields on the receiving side without any error.
        dest.writeString(appVersion);
        dest.writeString(updateLog);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppUpdateModel> CREATOR = new Creator<AppUpdateModel>() {
        @Override
        public AppUpdateModel createFromParcel(Parcel in) {
            return new AppUpdateModel(in);
        }

        @Override
        public AppUpdateModel[] newArray(int size) {
            return new AppUpdateModel[size];
        }
    };
}
