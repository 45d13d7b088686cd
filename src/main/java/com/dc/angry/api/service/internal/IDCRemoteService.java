package com.dc.angry.api.service.internal;

import com.dc.angry.base.task.ITask;

/**
 * The SDK's client of the game's backend.
 */
public interface IDCRemoteService {
    /**
     * The MSA certificate that the backend holds for this app; "" when it has none.
     */
    ITask<String> getCurrentAppOaidSign();

    /**
     * Posts body as JSON to the backend's api and reads the reply as replyType.
     */
    <T> ITask<T> request(String api, Object body, Class<T> replyType);
}
