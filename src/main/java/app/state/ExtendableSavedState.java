package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import s.k_2;

public final class ExtendableSavedState extends w0.a_2 {
    /**
     * The class loader variant passes its loader to the superclass, and the plain variant passes
     * null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }

        @Override
        public final ExtendableSavedState[] newArray(int i) {
            return new ExtendableSavedState[i];
        }

        @Override
        public final ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }
    };
    public final k_2<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // After the superclass state, read order must mirror writeToParcel: count, then keys, then
        // bundles. Any mismatch shifts every later field.
        int readInt = parcel.readInt();
        String[] strArr = new String[readInt];
        parcel.readStringArray(strArr);
        Bundle[] bundleArr = new Bundle[readInt];
        parcel.readTypedArray(bundleArr, Bundle.CREATOR);
        // Keys and bundles are paired by array index. The map is presized to the count, and a
        // count of zero gives an empty map.
        this.states = new k_2<>(readInt);
        for (int i = 0; i < readInt; i++) {
            this.states.put(strArr[i], bundleArr[i]);
        }
    }

    @Override
    public final String toString() {
        // Uses the identity hash, so two states with equal contents still print differently.
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.d, i);
        k_2<String, Bundle> map = this.states;
        // The count goes first so the reader can size both arrays before reading them.
        int count = map.f;
        parcel.writeInt(count);
        String[] strArr = new String[count];
        Bundle[] bundleArr = new Bundle[count];
        // Builds parallel arrays whose index i holds the key and bundle of entry i.
        for (int index = 0; index < count; index++) {
            strArr[index] = map.i(index);
            bundleArr[index] = map.m(index);
        }
        parcel.writeStringArray(strArr);
        // Flags 0 writes each bundle without extra write options.
        parcel.writeTypedArray(bundleArr, 0);
    }
}
