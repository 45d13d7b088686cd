package com.dc.angry.abstraction.abs.crash;

import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.utils.sp.PreferManager;

public abstract class AbsCrashService implements ICrashService {
    /**
     * Keeps the version for the next start, under "crash_app_version".
     */
    @Override
    public void setAppVersion(String versionName) {
        PreferManager.set("crash_app_version", versionName);
    }
}
