/*
 * Media picker settings. Defaults allow up to 9 items, show the album and the camera, use 4
 * columns, and offer neither the original-size option nor cropping. A caller creates an instance,
 * adjusts it through setters and passes it as a Parcelable. The Parcel form writes ints as ints
 * and each boolean as one byte, in a fixed order.
 */
package com.belveren.client.api.model;

import android.os.Parcel;
import android.os.Parcelable;

// 媒体选择配置，经 Intent 传给 MediaPickerActivity
public class PickConfigModel implements Parcelable {
    /**
     * These defaults apply only to the no-argument constructor; the Parcel constructor overwrites
     * every field.
     */
    private int maxCount = 9;
    private int pickType;
    private boolean showAlbum = true;
    private boolean showCamera = true;
    private boolean showOrigin;
    private int columnNum = 4;
    private boolean needCrop;

    public PickConfigModel() {
    }

    protected PickConfigModel(Parcel in) {
        maxCount = in.readInt();
        pickType = in.readInt();
        // Booleans come back as byte != 0, matching the 1/0 bytes written in writeToParcel.
        showAlbum = in.readByte() != 0;
        showCamera = in.readByte() != 0;
        showOrigin = in.readByte() != 0;
        columnNum = in.readInt();
        needCrop = in.readByte() != 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Setters store values without bounds checks, so 0 or a negative number is kept as given.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getPickType() {
        return pickType;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public boolean isShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowOrigin() {
        return showOrigin;
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must mirror the Parcel constructor exactly: int, int, three flag bytes, int, flag
        // byte. A new field must be appended at the same position in both places, or every later
        // field reads the wrong bytes.
        dest.writeInt(maxCount);
        dest.writeInt(pickType);
        dest.writeByte((byte) (showAlbum ? 1 : 0));
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (showOrigin ? 1 : 0));
        dest.writeInt(columnNum);
        dest.writeByte((byte) (needCrop ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickConfigModel> CREATOR = new Creator<PickConfigModel>() {
        @Override
        public PickConfigModel createFromParcel(Parcel in) {
            return new PickConfigModel(in);
        }

        @Override
        public PickConfigModel[] newArray(int size) {
            return new PickConfigModel[size];
        }
    };
}
