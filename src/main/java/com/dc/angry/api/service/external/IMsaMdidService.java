/*
 * Gives one string, the OAID, as an asynchronous task.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

public interface IMsaMdidService {
    ITask<String> getMdidOaid();
}
