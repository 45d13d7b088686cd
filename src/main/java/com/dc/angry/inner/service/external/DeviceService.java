/*
 * Answers device and app queries. Version name and code come from the package manager, and the
 * mainland check reads the default locale's country. A device id is generated once and kept in
 * preferences. Exit first asks the registered monitors, and any one of them can cancel it.
 */
package com.dc.angry.inner.service.external;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.func.Func0;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.sp.PreferManager;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@ServiceProvider(IDeviceService.class)
public class DeviceService implements IDeviceService, IDeviceInnerService {
    /**
     * Copy-on-write, so a monitor can be registered while exitGame is iterating.
     */
    private final List<Func0<Boolean>> mExitMonitors = new CopyOnWriteArrayList<>();

    @Override
    public String getClientVersion() {
        return packageInfo().versionName;
    }

    @Override
    public int getClientVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public boolean isChineseMainland() {
        // Based only on the default locale; for example, zh_CN gives true and zh_TW gives false.
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /**
     * Made once and kept in the settings.
     */
    @Override
    public synchronized String getDcDeviceId() {
        // The method is synchronized, so concurrent first calls cannot each store a different id.
        // An empty stored value means no id exists yet.
        String id = PreferManager.get("dc_device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PreferManager.set("dc_device_id", id);
        }
        return id;
    }

    @Override
    public void registerExitMonitor(Func0<Boolean> monitor) {
        mExitMonitors.add(monitor);
    }

    @Override
    public void exitGame() {
        // Monitors are asked in registration order. The first to return TRUE cancels the exit;
        // FALSE or null passes to the next.
        for (Func0<Boolean> monitor : mExitMonitors) {
            if (Boolean.TRUE.equals(monitor.call())) {
                return;
            }
        }
        // Reached when no monitor cancelled, which includes the case where none are registered.
        AppUtils.exitApp();
    }

    private static PackageInfo packageInfo() {
        try {
            return AppUtils.getApp().getPackageManager().getPackageInfo(AppUtils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
