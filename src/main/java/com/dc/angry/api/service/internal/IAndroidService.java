package com.dc.angry.api.service.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dc.angry.base.arch.action.Action1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Android host: its Application, the current Activity and the events of the app's life.
 */
public interface IAndroidService {
    LifeCycle getLifeCycle();

    Activity getActivity();

    Application getApplication();

    Context getContext();

    class LifeCycle {
        private final Event<Application> mOnApplicationCreate = new Event<>();
        private final Event<Activity> mOnCreate = new Event<>();
        private final Event<Boolean> mOnAgreeProtocol = new Event<>();

        public Event<Application> getOnApplicationCreate() {
            return mOnApplicationCreate;
        }

        /**
         * An Activity was created; it is already the current one.
         */
        public Event<Activity> getOnCreate() {
            return mOnCreate;
        }

        /**
         * The user agreed to the privacy protocol.
         */
        public Event<Boolean> getOnAgreeProtocol() {
            return mOnAgreeProtocol;
        }
    }

    /**
     * Each subscriber gets every value emitted after it subscribed, in subscription order.
     */
    class Event<T> {
        private final List<Action1<T>> mSubscribers = new CopyOnWriteArrayList<>();

        public void subscribe(Action1<T> action) {
            mSubscribers.add(action);
        }

        public void emit(T value) {
            for (Action1<T> subscriber : mSubscribers) {
                subscriber.call(value);
            }
        }
    }
}
