package com.dc.angry.base.global;

import com.dc.angry.base.arch.func.Func0;

/**
 * Creates its instance on the first getSingleTon() and returns that one afterwards.
 */
public class InstanceProvider<T> {
    private final Func0<T> mCreator;
    private T mInstance;

    public InstanceProvider(Func0<T> creator) {
        mCreator = creator;
    }

    public synchronized T getSingleTon() {
        if (mInstance == null) {
            mInstance = mCreator.call();
        }
        return mInstance;
    }
}
