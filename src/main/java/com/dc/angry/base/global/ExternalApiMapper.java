package com.dc.angry.base.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names under which scripts reach service interfaces.
 */
public final class ExternalApiMapper {
    private static final Map<String, Class<?>> sApis = new ConcurrentHashMap<>();

    private ExternalApiMapper() {
    }

    public static void map(String name, Class<?> api) {
        sApis.put(name, api);
    }

    /**
     * The interface mapped to name, or null.
     */
    public static Class<?> get(String name) {
        return sApis.get(name);
    }
}
