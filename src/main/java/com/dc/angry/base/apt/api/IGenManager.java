package com.dc.angry.base.apt.api;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A module's generated registry: the paths it declares for service types, and its providers.
 */
public interface IGenManager {
    Map<Type, String> getServiceDefines();

    IGenProvider[] getServiceProviders();
}
