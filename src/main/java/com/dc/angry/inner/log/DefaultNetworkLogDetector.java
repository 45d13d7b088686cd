/*
 * INetworkLogDetector implementation that adds no members of its own.
 */
package com.dc.angry.inner.log;

import com.dc.angry.api.interfaces.log.INetworkLogDetector;

public class DefaultNetworkLogDetector implements INetworkLogDetector {
}
