/*
 * Captures a view's screen rectangle as four public ints and carries it through a Parcel. from
 * measures the view, writeToParcel writes the fields, and CREATOR reads them back in the same
 * order.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a view stands on the screen (left, top, width, height in pixels), handed to the screen
 * that opens from it so that it can start its picture from there.
 */
public class Position implements Parcelable {
    public int left;
    public int top;
    public int width;
    public int height;

    public Position() {
    }

    /**
     * Reads left, top, width, height in exactly the order writeToParcel writes them; reordering
     * only one side would swap values such as width and top.
     */
    protected Position(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * The view's place on the screen as it stands now.
     */
    public static Position from(View view) {
        Position position = new Position();
        int[] location = new int[2];
        // Fills location with the view's x and y in screen coordinates; before layout, getWidth
        // and getHeight still read 0.
        view.getLocationOnScreen(location);
        position.left = location[0];
        position.top = location[1];
        position.width = view.getWidth();
        position.height = view.getHeight();
        return position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
