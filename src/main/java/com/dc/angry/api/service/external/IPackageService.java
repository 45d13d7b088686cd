/*
 * Gives the SDK's version and the game's id as strings.
 */
package com.dc.angry.api.service.external;

public interface IPackageService {
    String getSdkVersion();

    String getGameId();
}
