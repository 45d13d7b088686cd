package com.dc.angry.base.task;

/**
 * A result that arrives later: await starts the work and hands the outcome to the awaiter.
 */
public interface ITask<T> {
    void await(IAwait<T> await);
}
