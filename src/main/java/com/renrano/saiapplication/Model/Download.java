package com.renrano.saiapplication.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of a file download, sent by DownloadService in the local broadcast extra "download":
 * 0 when the transfer starts, the percentage while it runs, 100 when the file is complete.
 */
public class Download implements Parcelable {

    private int progress;

    public Download() {
    }

    protected Download(Parcel in) {
        progress = in.readInt();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
