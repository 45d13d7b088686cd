package com.dc.angry.facade;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.global.ExternalApiMapper;
import com.dc.angry.base.global.ServiceRegistry;

/**
 * The object that the game binds for its scripts (ref 0 of the script bridge).
 */
public class RouterEntry {
    /**
     * The service registered for the interface exposed as name: under extra "", else under a
     * module's own extra (a channel's).
     */
    public Object getService(String name) {
        Class<?> api = ExternalApiMapper.get(name);
        Object service = api == null ? null : ServiceRegistry.current().findForType(api);
        if (service == null) {
            throw new IllegalArgumentException("no service named " + name);
        }
        return service;
    }

    /**
     * The user agreed to the privacy protocol.
     */
    public void agreeProtocol() {
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol().emit(Boolean.TRUE);
    }
}
