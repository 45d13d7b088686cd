package com.dc.angry.base.task;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.arch.func.Func1;

import java.util.concurrent.Executor;

/**
 * A chain of steps that runs each time it is awaited. A hook that throws fails the chain.
 */
public class Tasker<T> implements ITask<T> {
    private final Action1<IAwait<T>> mStart;

    private Tasker(Action1<IAwait<T>> start) {
        mStart = start;
    }

    public static <T> Tasker<T> empty() {
        return new Tasker<>(await -> await.onSuccess(null));
    }

    public static <T> Tasker<T> success(T value) {
        return new Tasker<>(await -> await.onSuccess(value));
    }

    @Override
    public void await(IAwait<T> await) {
        mStart.call(await);
    }

    /**
     * The chain up to here runs on the executor.
     */
    public Tasker<T> runOnSubThread(Executor executor) {
        return new Tasker<>(next -> executor.execute(() -> await(next)));
    }

    /**
     * The hook gets the value and the awaiter of the next step, and completes it when it likes.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public <R> Tasker<R> hookMap(Action2<T, IAwait> hook) {
        return new Tasker<>(next -> await(new IAwait<T>() {
            @Override
            public void onSuccess(T value) {
                try {
                    hook.call(value, next);
                } catch (Throwable e) {
                    next.onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                next.onError(e);
            }
        }));
    }

    /**
     * An error so far is replaced by the task that recover makes from it.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Tasker<T> doOnError(Func1<ITask<?>, Throwable> recover) {
        return new Tasker<>(next -> await(new IAwait<T>() {
            @Override
            public void onSuccess(T value) {
                next.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                ((ITask) recover.call(e)).await(next);
            }
        }));
    }

    @SuppressWarnings("unchecked")
    public <R> ITask<R> toTask() {
        return (ITask<R>) this;
    }

    /**
     * An awaiter that ignores both outcomes; override the ones you need.
     */
    public static class StubAwait<T> implements IAwait<T> {
        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
