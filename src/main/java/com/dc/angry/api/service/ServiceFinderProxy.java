package com.dc.angry.api.service;

import com.dc.angry.base.global.ServiceRegistry;

/**
 * Finds a service of the running SDK by its type.
 */
public final class ServiceFinderProxy {
    private ServiceFinderProxy() {
    }

    public static <T> T findService(Class<T> type) {
        return ServiceRegistry.current().find("", type, "");
    }
}
