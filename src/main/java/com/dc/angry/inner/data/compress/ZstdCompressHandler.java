/*
 * zstd variant among the ICompressHandler registrations.
 */
package com.dc.angry.inner.data.compress;

import com.dc.angry.api.interfaces.ICompressHandler;
import com.dc.angry.base.apt.ano.ServiceProvider;

/**
 * The extra key separates it from the gzip and none handlers.
 */
@ServiceProvider(value = ICompressHandler.class, extra = "zstd")
public class ZstdCompressHandler implements ICompressHandler {
}
