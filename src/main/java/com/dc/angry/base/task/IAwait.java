/*
 * Callback for a task's outcome: onSuccess receives the value, onError the failure.
 */
package com.dc.angry.base.task;

public interface IAwait<T> {
    void onSuccess(T t);

    void onError(Throwable e);
}
