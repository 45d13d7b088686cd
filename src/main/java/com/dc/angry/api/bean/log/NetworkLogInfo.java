/*
 * Has no fields; IBackendLogService.dumpNetworkBroken takes it.
 */
package com.dc.angry.api.bean.log;

public class NetworkLogInfo {
}
