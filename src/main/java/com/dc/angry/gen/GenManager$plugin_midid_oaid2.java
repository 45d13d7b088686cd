/*
 * Contributes a single provider, MsaMdidService2, and no route definitions; both methods allocate
 * new objects on every call.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_midid_oaid2.Provider$com$dc$angry$plugin_midid_oaid2$MsaMdidService2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_midid_oaid2 implements IGenManager {
    @Override
    public Map<Type, String> getServiceDefines() {
        return new HashMap<>();
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // MsaMdidService is the name GenManager$api maps to IMsaMdidService.
        return new IGenProvider[]{new Provider$com$dc$angry$plugin_midid_oaid2$MsaMdidService2()};
    }

}
