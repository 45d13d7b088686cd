/*
 * Connects the Xiaomi game SDK to app exit and to user consent once the service starts. The three
 * service fields are set from outside by the generated provider's setters. onServiceStart
 * dereferences two of them, so they must be set before it runs.
 */
package com.dc.angry.plugin_mi.core;

import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.api.service.internal.IThirdSdkService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.utils.common.AppUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

@ServiceProvider(extra = "xiaomi", value = IThirdSdkService.class)
public class XiaoMiThirdSdkService implements IThirdSdkService, IServiceLifecycle<Object> {

    private final static String TAG = "XiaoMiThirdSdkService";

    IAndroidService mAndroidService;
    IDeviceInnerService mDeviceInnerService;
    IDeviceService mDeviceService;

    @Override
    public void onServiceStart() {
        // The monitor returns Boolean.TRUE at once, before the SDK exit callback arrives; the app
        // exits only later, from that callback.
        mDeviceInnerService.registerExitMonitor(() -> {
            // The SDK exit call is posted to the activity's UI thread because the monitor may run
            // on another thread.
            mAndroidService.getActivity()
                    .runOnUiThread(() -> MiCommplatform.getInstance().miAppExit(mAndroidService.getActivity(), code -> {
                        // 10001: exit result reported by the SDK
                        if (code == 10001) {
                            // Any other code leaves the app running.
                            AppUtils.exitApp();
                        }
                    }));
            return Boolean.TRUE;
        });
        // Each consent event tells the SDK that the user agreed, using the current activity.
        mAndroidService.getLifeCycle()
                .getOnAgreeProtocol()
                .subscribe(t -> {
                    MiCommplatform.getInstance().onUserAgreed(mAndroidService.getActivity());
                });
    }

    /**
     * The loaded value is not used; the dependencies arrive through the injected fields instead.
     */
    @Override
    public void onServiceLoad(Object o) {

    }

    @Override
    public void onServiceUnload() {

    }
}
