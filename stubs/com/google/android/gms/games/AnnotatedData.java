/*
 * Stand-in for the Play Games server of Google Play services, which cannot run here: loaded data
 * and whether it is stale.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T mData;
    private final boolean mIsStale;

    AnnotatedData(T data, boolean isStale) {
        this.mData = data;
        this.mIsStale = isStale;
    }

    public T get() {
        return this.mData;
    }

    public boolean isStale() {
        return this.mIsStale;
    }
}
