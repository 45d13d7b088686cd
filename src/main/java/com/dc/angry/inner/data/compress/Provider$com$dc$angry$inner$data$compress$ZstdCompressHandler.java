/*
 * Describes ZstdCompressHandler to the registry as one metadata entry. The entry uses type
 * ICompressHandler, path net and extra zstd, and has empty lifecycle hooks.
 */
package com.dc.angry.inner.data.compress;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$inner$data$compress$ZstdCompressHandler implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // Only a constructor reference is passed; the handler instance is obtained later through
        // the provider.
        final InstanceProvider provider = new InstanceProvider<>(ZstdCompressHandler::new);
        // Raw, empty list handed to the entry as its findings.
        final List findings = new ArrayList<>();
        return new ServiceProviderMetadata[]{
            new ServiceProviderMetadata() {
                {
                    // Shares path net with the gzip and none entries.
                    path = "net";
                    serviceType = ICompressHandler.class;
                    // The zstd key tells this entry apart from the other ICompressHandler entries.
                    extra = "zstd";
                    serviceGetter = provider::getSingleTon;
                    initialType = InitialType.JUST;
                    serviceFindings = findings;
                    onLoadAction = (caller, manager) -> {};
                    onStartAction = caller -> {};
                    // The load, start and unload hooks do nothing.
                    onUnloadAction = caller -> {};
                }
            },
        };
    }
}
