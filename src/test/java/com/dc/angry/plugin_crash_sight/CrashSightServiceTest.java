/*
 * Checks the ICrashService built on CrashReport: setup runs when protocol agreement is emitted,
 * choosing the upload server by default locale and passing the app id, ANR catching, device id,
 * model and the version setAppVersion stored; other calls land in the SDK's fields. The default
 * locale is saved per test instance and restored after each test, since the tests change it.
 */
package com.dc.angry.plugin_crash_sight;

import android.os.Build;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ICrashService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.utils.sp.PreferManager;
import com.uqm.crashsight.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashSightServiceTest {
    private final ICrashService mCrash = ServiceFinderProxy.findService(ICrashService.class);
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    private static void agree() {
        ServiceFinderProxy.findService(IAndroidService.class).getLifeCycle().getOnAgreeProtocol().emit(true);
    }

    @Test
    public void setUpAfterAgreementWithTheRegionsServerAndTheStoredVersion() {
        mCrash.setAppVersion("2.0.1");
        // setAppVersion stores the version under crash_app_version at once, so the setup after
        // agreement can read it.
        assertEquals("2.0.1", PreferManager.get("crash_app_version", ""));
        // A China locale picks the China upload URL; emitting agreement again under a US locale
        // switches to the overseas one.
        Locale.setDefault(Locale.CHINA);
        agree();
        String deviceId = ServiceFinderProxy.findService(IDeviceService.class).getDcDeviceId();
        assertEquals(CrashSightService.LOG_UPLOAD_URL_CHINA, CrashReport.serverUrl);
        assertEquals("dc-angry-crashsight", CrashReport.appId);
        assertTrue(CrashReport.strategy.catchAnrTrace);
        assertEquals(List.of(deviceId, Build.MODEL, "2.0.1"),
                List.of(CrashReport.strategy.deviceId, CrashReport.strategy.deviceModel, CrashReport.strategy.appVersion));
        // The device id also goes into user data under dc_device_id.
        assertEquals(deviceId, CrashReport.userData.get("dc_device_id"));

        Locale.setDefault(Locale.US);
        agree();
        assertEquals(CrashSightService.LOG_UPLOAD_URL_OVER_SEA, CrashReport.serverUrl);
    }

    @Test
    public void callsReachTheSdk() {
        // exceptions collects records across tests, so it is cleared first.
        CrashReport.exceptions.clear();
        mCrash.setUserId("player-1");
        mCrash.setCustomKey("level", "7");
        mCrash.addStackCustomKey("scene", "battle");
        // log and logException both send type 4 CustomLog records, the text going into the message
        // slot or the stack slot respectively.
        mCrash.log("a log line");
        mCrash.logException("a stack");
        // logException2 passes type, name, message, file and extras in that order into one record.
        mCrash.logException2(2, "Lua", "boom", "main.lua", Map.of("k", "v"));
        // A null extra map becomes an empty one, and empty texts go as "".
        mCrash.logException2(3, null, "", null, null);
        mCrash.setAppVersion("3.0");
        mCrash.setAppVersion("");

        assertEquals("player-1", CrashReport.userId);
        assertEquals("7", CrashReport.userData.get("level"));
        assertEquals("battle", CrashReport.userData.get("scene"));
        assertEquals(List.of("[4, CustomLog, a log line, , {}]", "[4, CustomLog, , a stack, {}]",
                        "[2, Lua, boom, main.lua, {k=v}]", "[3, , , , {}]"),
                CrashReport.exceptions.stream().map(Arrays::toString).collect(Collectors.toList()));
        // The empty version is kept for the next start, but the SDK keeps the last one it was sent.
        assertEquals("3.0", CrashReport.appVersion);
        assertEquals("", PreferManager.get("crash_app_version", "unset"));
    }
}
