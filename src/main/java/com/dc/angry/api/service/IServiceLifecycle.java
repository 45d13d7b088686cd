package com.dc.angry.api.service;

/**
 * A service's load (with its config section), start and unload, run by the registry.
 */
public interface IServiceLifecycle<T> {
    void onServiceLoad(T config);

    void onServiceStart();

    void onServiceUnload();
}
