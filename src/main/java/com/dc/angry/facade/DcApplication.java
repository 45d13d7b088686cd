/*
 * Sets up the SDK when the app process starts. It builds one service registry from the parsed
 * config asset and seven generated module managers, then starts it. After that it emits the
 * application-create event through the Android service. On terminate it unloads the registry
 * before the framework teardown.
 */
package com.dc.angry.facade;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.global.ServiceRegistry;
import com.dc.angry.gen.GenManager$api;
import com.dc.angry.gen.GenManager$inner;
import com.dc.angry.gen.GenManager$plugin_audio_wwise;
import com.dc.angry.gen.GenManager$plugin_crash_crashsight;
import com.dc.angry.gen.GenManager$plugin_extra_splash;
import com.dc.angry.gen.GenManager$plugin_lp_mi;
import com.dc.angry.gen.GenManager$plugin_midid_oaid2;
import com.dc.angry.utils.common.AppUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's start: the host's Application builds the services of every module's registry with the
 * SDK config (the asset dc_sdk_config.json) and starts them.
 */
public class DcApplication extends Application {
    /**
     * Assigned in onCreate and read again in onTerminate.
     */
    private ServiceRegistry mRegistry;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppUtils is set up before any service is constructed or started below.
        AppUtils.init(this);
        // readConfig runs first, so a missing or unreadable asset aborts startup before any
        // manager is used.
        mRegistry = new ServiceRegistry(readConfig(), new GenManager$api(), new GenManager$inner(),
                new GenManager$plugin_audio_wwise(), new GenManager$plugin_crash_crashsight(),
                new GenManager$plugin_lp_mi(), new GenManager$plugin_midid_oaid2(),
                new GenManager$plugin_extra_splash());
        // Start comes only after every manager has been handed to the registry.
        mRegistry.start();
        // Emitted after start, with this Application as the payload.
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnApplicationCreate().emit(this);
    }

    @Override
    public void onTerminate() {
        // The registry is unloaded before the superclass call.
        mRegistry.unload();
        super.onTerminate();
    }

    /**
     * The SDK config, by section.
     */
    protected JSONObject readConfig() {
        // Try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = getAssets().open("dc_sdk_config.json")) {
            return JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            // onCreate cannot throw a checked exception, so the IOException is wrapped in an
            // unchecked one.
            throw new IllegalStateException("no SDK config", e);
        }
    }
}
