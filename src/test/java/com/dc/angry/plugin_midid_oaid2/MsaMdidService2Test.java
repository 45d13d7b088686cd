package com.dc.angry.plugin_midid_oaid2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dc.angry.TestApp;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IMsaMdidService;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.sp.PreferManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsaMdidService2Test {
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private ComponentName service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = new ComponentName(app, MsaOaidService.class);
        Robolectric.buildActivity(Activity.class).create();
    }

    private void bindable() {
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(MsaOaidService.class).create().get().onBind(null));
    }

    private void ask() {
        ServiceFinderProxy.findService(IMsaMdidService.class).getMdidOaid().await(new Tasker.StubAwait<String>() {
            @Override
            public void onSuccess(String oaid) {
                answers.add(oaid);
            }
        });
    }

    private void askAndWait(int times) {
        int expected = answers.size() + times;
        for (int i = 0; i < times; i++) {
            ask();
        }
        TestApp.idleUntil(() -> answers.size() >= expected);
    }

    private String device(String prefs) {
        return app.getSharedPreferences(prefs, 0).getString("oaid", "");
    }

    private static long logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    private static long reports(String oaid) {
        return ShadowLog.getLogsForTag("AKLogger").stream()
                .filter(l -> l.msg.startsWith("event client_sdk_event get_oaid ") && l.msg.contains(oaid)).count();
    }

    @Test
    public void anOaidFromTheBoundServiceIsSavedReportedOnceThenAnsweredFromMemory() {
        PreferManager.set(OaidHelp.OAID_CERT_SIGN_FROM_REMOTE, TestApp.CERT);
        bindable();
        askAndWait(2);
        String oaid = device("msa_device");
        assertEquals(List.of(oaid, oaid), answers);
        assertEquals(oaid, PreferManager.get("oaid_key", ""));

        askAndWait(1);
        assertEquals(oaid, answers.get(2));
        assertEquals(1, reports(oaid));
    }

    @Test
    public void whenBindingFailsTheSdkInProcessGetsTheBackendsCertificateAndSavesIt() {
        shadowOf(app).declareComponentUnbindable(service);
        askAndWait(1);
        assertEquals(List.of(device("msa_device")), answers);
        assertEquals(TestApp.CERT, PreferManager.get(OaidHelp.OAID_CERT_SIGN_FROM_REMOTE, ""));
        assertEquals(1, reports(answers.get(0)));
    }

    @Test
    public void withoutAnAnswerTheWaiterGetsEmptyAfter4000Ms() {
        PreferManager.set(OaidHelp.OAID_CERT_SIGN_FROM_REMOTE, TestApp.CERT);
        MdidSdkHelper.setNextCode(1008614); // result delay: only the supplier could answer
        bindable();
        ask();
        TestApp.idleUntil(() -> logged("MdidSdkHelper", "InitSdk -> 1008614") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertTrue("answered before 4000 ms", answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(""), answers);
        assertEquals(0, logged("AKLogger", "event "));
    }

    @Test
    public void aDirtySavedIdIsWipedAndNotHandedOut() {
        PreferManager.set("oaid_key", "00000000-0000-0000-0000-000000000000");
        PreferManager.set(OaidHelp.OAID_CERT_SIGN_FROM_REMOTE, TestApp.CERT);
        MdidSdkHelper.setNextCode(1008612); // device not supported: the SDK answers ""
        shadowOf(app).declareComponentUnbindable(service);
        askAndWait(1);
        assertEquals(List.of(""), answers);
        assertEquals("", PreferManager.get("oaid_key", "unset"));
    }

    @Test
    public void aHuaweiDeviceAnswersThroughTheVendorClient() {
        ShadowBuild.setManufacturer("huawei");
        bindable();
        askAndWait(1);
        assertEquals(List.of(device("hms_ads_identifier")), answers);
        assertNotEquals("", answers.get(0));
        // No certificate was needed.
        assertEquals("", PreferManager.get(OaidHelp.OAID_CERT_SIGN_FROM_REMOTE, ""));
    }
}
