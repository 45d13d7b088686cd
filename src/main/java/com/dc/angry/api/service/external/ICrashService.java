/*
 * Feeds a crash reporter with the user id, custom keys, log lines, exceptions and the app version,
 * which AbsCrashService stores in preferences.
 */
package com.dc.angry.api.service.external;

import java.util.Map;

public interface ICrashService {
    void setUserId(String userId);

    void setCustomKey(String key, String value);

    void addStackCustomKey(String key, String value);

    void log(String log);

    void logException(String message);

    void logException2(int type, String tag, String msg, String sourceClass, Map<String, String> extraInfo);

    void setAppVersion(String versionName);
}
