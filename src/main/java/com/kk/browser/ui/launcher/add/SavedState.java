/*
 * Parcelable snapshot of UnderlinePageIndicator's current page, stored after the superclass state;
 * the parcel constructor reads the int in the same order writeToParcel writes it.
 */
package com.kk.browser.ui.launcher.add;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int position;

    private SavedState(Parcel parcel) {
        super(parcel);
        position = parcel.readInt();
    }

    /**
     * Package-visible overload that lets SavedStateCreator, a separate class, reach the private
     * parcel constructor; the byte is ignored.
     */
    SavedState(Parcel parcel, byte marker) {
        this(parcel);
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(position);
    }
}
