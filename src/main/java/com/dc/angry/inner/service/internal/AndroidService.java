/*
 * Supplies other services with the application, its context and the current activity, and relays
 * activity creation through a LifeCycle. Only onServiceStart does work: it registers callbacks
 * that keep mActivity current, so getActivity returns null before start and after the current
 * activity is destroyed.
 */
package com.dc.angry.inner.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.common.AppUtils;

@ServiceProvider(IAndroidService.class)
public class AndroidService implements IAndroidService, IServiceLifecycle<Object> {
    private final LifeCycle mLifeCycle = new LifeCycle();
    /**
     * volatile so reads on any thread see the latest activity written by the callbacks, which
     * Android calls on the main thread.
     */
    private volatile Activity mActivity;

    @Override
    public LifeCycle getLifeCycle() {
        return mLifeCycle;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Application getApplication() {
        return AppUtils.getApp();
    }

    @Override
    public Context getContext() {
        return AppUtils.getApp();
    }

    @Override
    public void onServiceLoad(Object config) {
    }

    @Override
    public void onServiceStart() {
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivity = activity;
                // mActivity is set before emitting, so listeners already see the new activity
                // through getActivity.
                mLifeCycle.getOnCreate().emit(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is still current: if B resumes over A
                // and A is then destroyed, B stays.
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
    }

    @Override
    public void onServiceUnload() {
    }
}
