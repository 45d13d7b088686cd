/*
 * Checks what the application start leaves in place under Robolectric: services found through
 * ServiceFinderProxy and ServiceRegistry have their dependencies injected, config-driven setup has
 * run, and activity creation flows into the Android service's life cycle. It also checks that
 * DeviceService.exitGame ends the process only when no exit monitor takes it over, and that
 * reading a config section that does not exist gives null.
 */
package com.dc.angry.facade;

import android.app.Activity;
import android.os.Process;

import com.dc.angry.abstraction.impl.login.BaseChannelLoginService;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.global.ServiceRegistry;
import com.dc.angry.inner.service.external.DeviceService;
import com.dc.angry.plugin_mi.pay.XiaoMiPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DcApplicationTest {
    @Test
    public void startInjectsLoadsAndStartsEveryRegistrysServices() {
        IAndroidService android = ServiceFinderProxy.findService(IAndroidService.class);
        // The login service is registered under the channel extra xiaomi, so it is looked up with
        // that third argument.
        ILoginService login = ServiceRegistry.current().find("", ILoginService.class, "xiaomi");
        // Same instance as the finder returns, so the login service was injected with the shared
        // Android service.
        assertSame(android, ((BaseChannelLoginService) login).mAndroidService);
        assertNotNull(login.getSocialLoginService());
        assertEquals("1", ServiceFinderProxy.findService(IPackageService.class).getGameId());
        // The pay service's start builds its delegate from the config that its load was given.
        assertNotNull(((XiaoMiPayService) ServiceRegistry.current().find("", IPayService.class, "xiaomi")).getPayDelegate());

        List<Activity> created = new ArrayList<>();
        // Subscribing before the activity is built catches its onCreate, and the created activity
        // also becomes the current one.
        android.getLifeCycle().getOnCreate().subscribe(created::add);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(List.of(activity), created);
        assertSame(activity, android.getActivity());
    }

    @Test
    public void theGameExitsUnlessAnExitMonitorTakesItOver() {
        ShadowProcess.clearKilledProcesses();
        DeviceService takenOver = new DeviceService();
        // A monitor returning true takes over the exit, so the process is not killed; one
        // returning false lets exitGame kill it.
        takenOver.registerExitMonitor(() -> Boolean.TRUE);
        takenOver.exitGame();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        DeviceService declined = new DeviceService();
        declined.registerExitMonitor(() -> Boolean.FALSE);
        declined.exitGame();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aMissingConfigSectionReadsAsNull() {
        assertNull(ServiceRegistry.current().read("no_such_section", Object.class));
    }
}
