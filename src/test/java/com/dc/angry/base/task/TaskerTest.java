/*
 * Tests Tasker chains through outcome, which awaits a task and completes a future with its value
 * or its error alike. One test checks that runOnSubThread moves later hooks onto a worker of the
 * shared pool; the other that a throw inside hookMap fails the task and that doOnError replaces
 * only a failure.
 */
package com.dc.angry.base.task;

import com.dc.angry.utils.common.UIHandler;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class TaskerTest {
    private static CompletableFuture<Object> outcome(ITask<Object> task) {
        CompletableFuture<Object> outcome = new CompletableFuture<>();
        task.await(new IAwait<Object>() {
            @Override
            public void onSuccess(Object value) {
                outcome.complete(value);
            }

            @Override
            public void onError(Throwable e) {
                // The error is stored as the result rather than via completeExceptionally, so get
                // returns it and equality compares it.
                outcome.complete(e);
            }
        });
        return outcome;
    }

    @Test
    public void runOnSubThreadRunsTheHooksOnAWorker() throws Exception {
        ITask<Object> task = Tasker.empty().runOnSubThread(UIHandler.INSTANCE.sub())
                .hookMap((value, await) -> await.onSuccess(Thread.currentThread())).toTask();
        assertNotSame(Thread.currentThread(), outcome(task).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void aThrowingHookFailsTheTaskUnlessDoOnErrorRecovers() throws Exception {
        IllegalStateException error = new IllegalStateException("broken");
        Tasker<Object> failing = Tasker.success("in").hookMap((value, await) -> {
            throw error;
        });
        ITask<Object> recovered = failing.doOnError(e -> Tasker.success(e.getMessage() + " recovered")).toTask();
        // On success doOnError's function is not used, so fine comes through unchanged.
        ITask<Object> passed = Tasker.<Object>success("fine").doOnError(e -> Tasker.success("unused")).toTask();
        assertEquals(List.of(error, "broken recovered", "fine"),
                List.of(outcome(failing.toTask()).get(), outcome(recovered).get(), outcome(passed).get()));
    }
}
