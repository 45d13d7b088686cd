/*
 * Forwards big-data monitor events to AKLogger, with no state and no dependencies.
 */
package com.dc.angry.inner.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.abstraction.impl.log.AKLogger;
import com.dc.angry.api.service.external.IBigDataMonitorService;
import com.dc.angry.base.apt.ano.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(IBigDataMonitorService.class)
public class DCEventManagerService implements IBigDataMonitorService {
    /**
     * Records the event, with its event_name as alias, through the logger.
     */
    @Override
    public void doMonitor(String event, Map<String, String> extMap) {
        // extMap must be non-null; it is copied into a HashMap for the JSONObject payload, and if
        // the event_name key is missing, the second argument is null.
        AKLogger.event(event, extMap.get("event_name"), new JSONObject(new HashMap<>(extMap)));
    }
}
