/*
 * Reports a fixed SDK version and the game id. The game id comes from the Config passed to
 * onServiceLoad. Start and unload do nothing.
 */
package com.dc.angry.inner.service.external;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.base.apt.ano.ServiceProvider;

@ServiceProvider(IPackageService.class)
public class PackageService implements IPackageService, IServiceLifecycle<PackageService.Config> {
    /**
     * Returned unchanged by getSdkVersion.
     */
    public static final String SDK_VERSION = "3.2.11-pre.2";

    private Config mConfig;

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getGameId() {
        // Valid only after onServiceLoad has stored the config.
        return mConfig.gameId;
    }

    @Override
    public void onServiceLoad(Config config) {
        mConfig = config;
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    /**
     * The config's section "package".
     */
    public static class Config {
        public final String gameId;

        /**
         * fastjson builds Config through this constructor, mapping the JSON key game_id to gameId.
         */
        @JSONCreator
        public Config(@JSONField(name = "game_id") String gameId) {
            this.gameId = gameId;
        }
    }
}
