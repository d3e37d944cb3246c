/*
 * Parcelable value object for one gallery image: id, path, date-added timestamp, pixel width and
 * height, plus a mutable selected flag and a type code. It crosses Parcel boundaries through
 * CREATOR, which rebuilds each object with the Parcel constructor from the same field sequence
 * that writeToParcel emits.
 */
package com.garrebex.beautymakeup.Helpermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallerymodule implements Parcelable {

    private int id;
    private String path;
    private long dateAdded;
    public boolean selected;
    public int type;
    public int width;
    public int height;

    /**
     * Leaves selected false and type 0; callers set those public fields afterwards.
     */
    public Gallerymodule(int id, long dateAdded, String path, int width, int height) {
        this.id = id;
        this.path = path;
        this.dateAdded = dateAdded;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads in exactly the order writeToParcel writes; selected travels as one byte, and any
     * nonzero byte means true.
     */
    protected Gallerymodule(Parcel in) {
        id = in.readInt();
        path = in.readString();
        dateAdded = in.readLong();
        selected = in.readByte() != 0;
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    public String getPath() {
        return path;
    }


    public long getDateAdded() {
        return dateAdded;
    }

    public static final Creator<Gallerymodule> CREATOR = new Creator<Gallerymodule>() {
        @Override
        public Gallerymodule createFromParcel(Parcel in) {
            return new Gallerymodule(in);
        }

        @Override
        public Gallerymodule[] newArray(int size) {
            return new Gallerymodule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
