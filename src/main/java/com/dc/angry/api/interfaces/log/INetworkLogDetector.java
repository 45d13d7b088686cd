/*
 * Declares no methods; IBackendLogService.getNetworkDetector returns this type.
 */
package com.dc.angry.api.interfaces.log;

public interface INetworkLogDetector {
}
