/*
 * Implements the crash service on the CrashReport SDK. Once the user agrees to the protocol, it
 * chooses the upload server by region and builds a UserStrategy with ANR trace capture, the device
 * id, model and any stored app version. It then initializes reporting with the app id from the
 * loaded config. The other methods forward user data, the user id, the app version and custom log
 * or exception reports to CrashReport. onServiceLoad must run before the agree-protocol callback,
 * which reads mConfig.appId.
 */
package com.dc.angry.plugin_crash_sight;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.abstraction.abs.crash.AbsCrashService;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.sp.PreferManager;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

@ServiceProvider(ICrashService.class)
public class CrashSightService extends AbsCrashService implements IServiceLifecycle<CrashSightService.Config> {

    /**
     * Public so the generated provider can inject them; both are read inside the agree-protocol
     * callback and by the forwarding methods.
     */
    public IAndroidService mAndroidService;
    public IDeviceService mDeviceService;

    private Config mConfig;

    @Override
    public void addStackCustomKey(String key, String value) {
        // Behaves the same as setCustomKey: both store a key-value pair as CrashReport user data.
        CrashReport.putUserData(mAndroidService.getApplication(), key, value);
    }

    @Override
    public void log(String log) {
        // Puts the text in the third argument and an empty string in the fourth; logException does
        // the reverse, with the same type 4 and tag CustomLog.
        CrashReport.postException(
                4,
                "CustomLog",
                log, "",
                new HashMap<>()
        );
    }

    /**
     * One of these two endpoints is chosen in onServiceStart according to isChineseMainland.
     */
    public static final String LOG_UPLOAD_URL_OVER_SEA = "https://android.crashsight.wetest.net/pb/async";
    public static final String LOG_UPLOAD_URL_CHINA = "https://android.crashsight.qq.com/pb/async";

    @Override
    public void logException(String message) {
        CrashReport.postException(
                4,
                "CustomLog",
                "",
                message,
                new HashMap<>()
        );
    }

    @Override
    public void logException2(int type, String tag, String msg, String sourceClass, Map<String, String> extraInfo) {
        // Null extras become an empty map and null or empty strings become "", so CrashReport
        // never receives null here.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }

        CrashReport.postException(type, TextUtils.isEmpty(tag) ? "" : tag, TextUtils.isEmpty(msg) ? "" : msg,
                TextUtils.isEmpty(sourceClass) ? "" : sourceClass, extraInfo);
    }

    @Override
    public void onServiceStart() {
        mAndroidService.getLifeCycle().getOnAgreeProtocol().subscribe(
                privacy -> {
                    // An empty stored value, including when the key is absent, means the
                    // strategy's app version is left unset.
                    String storedAppVersion = PreferManager.get(
                            "crash_app_version",
                            ""
                    );

                    if (mDeviceService.isChineseMainland()) {
                        CrashReport.setServerUrl(LOG_UPLOAD_URL_CHINA);
                    } else {
                        CrashReport.setServerUrl(LOG_UPLOAD_URL_OVER_SEA);
                    }

                    CrashReport.UserStrategy strategy
                            = new CrashReport.UserStrategy(mAndroidService.getApplication());
                    strategy.setEnableCatchAnrTrace(true);
                    strategy.setDeviceID(mDeviceService.getDcDeviceId());
                    strategy.setDeviceModel(Build.MODEL);
                    if (!TextUtils.isEmpty(storedAppVersion)) {
                        strategy.setAppVersion(storedAppVersion);
                    }

                    CrashReport.initCrashReport(
                            mAndroidService.getApplication(),
                            mConfig.appId,
                            false,
                            strategy
                    );

                    // Added after initialization, so every report carries the device id as user
                    // data as well as in the strategy.
                    CrashReport.putUserData(
                            mAndroidService.getApplication(),
                            "dc_device_id",
                            mDeviceService.getDcDeviceId()
                    );
                }
        );
    }

    @Override
    public void setAppVersion(String versionName) {
        super.setAppVersion(versionName);
        // Empty names still reach the superclass but are not forwarded to CrashReport.
        if (!TextUtils.isEmpty(versionName)) {
            CrashReport.setAppVersion(mAndroidService.getApplication(), versionName);
        }
    }

    @Override
    public void setCustomKey(String key, String value) {
        CrashReport.putUserData(
                mAndroidService.getApplication(),
                key,
                value
        );
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void onServiceLoad(Config config) {
        mConfig = config;
    }

    @Override
    public void onServiceUnload() {

    }

    /**
     * Built by fastjson through the JSONCreator constructor: a section holding app_id abc yields
     * appId abc.
     */
    public static class Config {
        public final String appId;

        @JSONCreator
        public Config(@JSONField(name = "app_id") String appId) {
            this.appId = appId;
        }
    }
}
