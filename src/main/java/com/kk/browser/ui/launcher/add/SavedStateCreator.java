/*
 * Rebuilds SavedState objects from a parcel for its CREATOR field, going through the byte-marker
 * constructor because the parcel constructor is private.
 */
package com.kk.browser.ui.launcher.add;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }
}
