/*
 * Contributes one provider, for the Wwise plugin, and no route definitions; both methods build new
 * objects on every call.
 */
package com.dc.angry.gen;

import com.dc.angry.base.apt.api.IGenManager;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.plugin_audio_wwise.Provider$com$dc$angry$plugin_audio_wwise$Wwise;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GenManager$plugin_audio_wwise implements IGenManager {
    @Override
    public Map<Type, String> getServiceDefines() {
        return new HashMap<>();
    }

    @Override
    public IGenProvider[] getServiceProviders() {
        // Wwise is also a name that GenManager$api maps.
        return new IGenProvider[]{new Provider$com$dc$angry$plugin_audio_wwise$Wwise()};
    }

}
