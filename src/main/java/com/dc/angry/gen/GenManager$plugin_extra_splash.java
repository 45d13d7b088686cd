/*
 * Contributes a single splash provider to the registry and an empty path map. Each call builds new
 * objects.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.splash.Provider$com$dc$angry$splash$SplashService;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Generated registry contributing only the SplashService provider. It declares no service paths.
 */
public class GenManager$plugin_extra_splash implements IGenManager {
    @Override
    public Map<Type, String> getServiceDefines() {
        // A new, empty map on every call.
        return new HashMap<>();
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // A new provider object is created on each call.
        return new IGenProvider[]{new Provider$com$dc$angry$splash$SplashService()};
    }

}
