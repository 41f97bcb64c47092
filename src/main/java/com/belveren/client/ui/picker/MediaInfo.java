/*
 * Holds one scanned image or video file: its path, name, media type, folder, duration, date added,
 * size and a selected flag, all set through plain accessors. It travels between activities as a
 * Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order.
 */
package com.belveren.client.ui.picker;

import android.os.Parcel;
import android.os.Parcelable;

// 图片、视频实体
public class MediaInfo implements Parcelable {
    private String path;
    private String name;
    /**
     * Boxed so it can be null; writeValue and readValue carry that null through parcelling.
     */
    private Integer mediaType;
    private String folderName;
    private long duration;
    private long dateAdded;
    private long size;
    /**
     * MediaAdapter does not read this flag; it tracks selection in its own list.
     */
    private boolean selected;

    public MediaInfo() {
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeValue(this.mediaType);
        dest.writeString(this.folderName);
        dest.writeLong(this.duration);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.size);
        // Stored as one byte, 1 for true, and read back as true for any nonzero value.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two reads would shift every
     * later field.
     */
    protected MediaInfo(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.mediaType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.folderName = in.readString();
        this.duration = in.readLong();
        this.dateAdded = in.readLong();
        this.size = in.readLong();
        this.selected = in.readByte() != 0;
    }

    /**
     * Required by Parcelable to rebuild single instances and arrays on the receiving side.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel source) {
            return new MediaInfo(source);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
